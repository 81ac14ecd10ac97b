package garteto.animation;

import garteto.tween.Tween;

/**
 * A tween on a scene2d actor, made through create.
 */
public class ActorTween extends Tween {

	protected ActorTween(Object target, int type, float duration) {
		super(target, type, duration);
	}

	public static ActorTween create(Object target, int type, float duration) {
		return new ActorTween(target, type, duration);
	}

	/**
	 * The caller hands the end value worked out from the actor's own place.
	 */
	public ActorTween targetRel(float v) {
		target(v);
		return this;
	}
}
