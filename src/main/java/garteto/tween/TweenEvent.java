package garteto.tween;

/**
 * What tweens, timelines and pauses share: a start delay, the callback run when they end, start
 * and kill. Listeners receive the one that ended.
 */
public abstract class TweenEvent {

	/** The event type handed to the listeners: the tween has ended. */
	static final int COMPLETE = 8;

	float delay;
	private float waited;
	ActionListener callback;
	boolean finished;
	boolean killed;

	public TweenEvent delay(float seconds) {
		delay += seconds;
		return this;
	}

	/**
	 * The listener runs once, when this ends. Repeating forever, it never does.
	 */
	public TweenEvent setCallback(ActionListener listener) {
		callback = listener;
		return this;
	}

	/**
	 * Hands this to the manager, which runs it from its next update on. Starting it again while it
	 * runs, or after kill(), does nothing.
	 */
	public TweenEvent start(TweenManager manager) {
		if (!killed && !manager.running.contains(this)) {
			manager.running.add(this);
		}
		return this;
	}

	/**
	 * Stops it where it is; its callback does not run.
	 */
	public void kill() {
		killed = true;
	}

	/**
	 * Moves it on by delta seconds. Returns the part of delta left over when it ended in this step,
	 * or -1 while it still runs.
	 */
	float step(float delta) {
		if (finished || killed) {
			return delta;
		}
		if (waited < delay) {
			waited += delta;
			if (waited < delay) {
				return -1;
			}
			delta = waited - delay;
			waited = delay;
		}
		float left = advance(delta);
		if (left >= 0) {
			finished = true;
			if (callback != null) {
				callback.onEvent(COMPLETE, this);
			}
		}
		return left;
	}

	/** Runs delta seconds after the delay; same answer as step. */
	abstract float advance(float delta);

	/** True while it has not ended and changes the given target. */
	abstract boolean changes(Object target);
}
