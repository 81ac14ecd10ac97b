package garteto.tween;

import java.util.ArrayList;

/**
 * Runs the started tweens and timelines: the game calls update once a frame. The static
 * sequence and parallel build a timeline of this type, started like any other.
 */
public class TweenManager extends Timeline {

	final ArrayList<TweenEvent> running = new ArrayList<TweenEvent>();

	public TweenManager() {
		this(false);
	}

	private TweenManager(boolean parallel) {
		super(parallel);
	}

	public static TweenManager sequence() {
		return new TweenManager(false);
	}

	public static TweenManager createSequence() {
		return sequence();
	}

	public static TweenManager parallel() {
		return new TweenManager(true);
	}

	@Override
	public TweenManager delay(float seconds) {
		super.delay(seconds);
		return this;
	}

	@Override
	public TweenManager beginParallel() {
		super.beginParallel();
		return this;
	}

	/**
	 * Moves every running tween on by delta seconds and drops the ended and killed ones. Tweens
	 * started by a callback during this update begin in the next.
	 */
	public void update(float delta) {
		TweenEvent[] now = running.toArray(new TweenEvent[running.size()]);
		for (TweenEvent tween : now) {
			tween.step(delta);
			if (tween.finished || tween.killed) {
				running.remove(tween);
			}
		}
	}

	/**
	 * True while a running tween changes the target.
	 */
	public boolean isTweening(Object target) {
		for (int i = 0; i < running.size(); i++) {
			if (running.get(i).changes(target)) {
				return true;
			}
		}
		return false;
	}
}
