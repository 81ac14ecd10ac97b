/*
 * TrackEntry holds one animation on a track, with its loop flag, its play time and the previous
 * entry for mixing.
 */
package garteto.skeleton;

/**
 * An animation playing on one track of an AnimationController.
 */
public class TrackEntry {

	private final Animation2 animation;
	private final boolean loop;
	float time, lastTime;
	TrackEntry previous;
	float mixTime, mixDuration;

	TrackEntry(Animation2 animation, boolean loop) {
		this.animation = animation;
		this.loop = loop;
	}

	public Animation2 getAnimation() {
		return animation;
	}

	public boolean getLoop() {
		return loop;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
		// lastTime is set equal to time, so no span lies between them after a seek.
		this.lastTime = time;
	}
}
