package garteto.tween;

import java.util.ArrayList;

/**
 * Runs tweens, pauses and inner timelines one after another (a sequence) or side by side (a
 * parallel). beginParallel and beginSequence open an inner timeline, end and endParallel close
 * it; the other chain calls work on the innermost open one.
 */
public class Timeline extends TweenEvent {

	private final boolean parallel;
	private final ArrayList<TweenEvent> children = new ArrayList<TweenEvent>();
	private Timeline parent;
	private Timeline current = this;
	private int index;

	protected Timeline(boolean parallel) {
		this.parallel = parallel;
	}

	public static Timeline createSequence() {
		return new Timeline(false);
	}

	public static Timeline createParallel() {
		return new Timeline(true);
	}

	public static Timeline createTimeline() {
		return createSequence();
	}

	/**
	 * Side by side; each tween's own delay tells when it starts.
	 */
	public static Timeline newTimeline() {
		return createParallel();
	}

	public Timeline push(TweenEvent tween) {
		current.children.add(tween);
		return this;
	}

	public Timeline add(TweenEvent tween) {
		return push(tween);
	}

	public Timeline append(TweenEvent tween) {
		return push(tween);
	}

	public Timeline pushPause(float seconds) {
		return push(new Tween(null, 0, seconds));
	}

	/**
	 * A break between two steps: a pause of no length.
	 */
	public Timeline pause() {
		return pushPause(0);
	}

	/**
	 * In a sequence, a pause before what follows; a parallel waits as a whole.
	 */
	@Override
	public Timeline delay(float seconds) {
		if (current.parallel) {
			current.delay += seconds;
			return this;
		}
		return pushPause(seconds);
	}

	public Timeline beginParallel() {
		return begin(true);
	}

	public Timeline beginSequence() {
		return begin(false);
	}

	private Timeline begin(boolean parallel) {
		Timeline inner = new Timeline(parallel);
		inner.parent = current;
		current.children.add(inner);
		current = inner;
		return this;
	}

	public Timeline end() {
		if (current.parent != null) {
			current = current.parent;
		}
		return this;
	}

	public Timeline endParallel() {
		return end();
	}

	public Timeline onComplete(ActionListener listener) {
		setCallback(listener);
		return this;
	}

	@Override
	float advance(float delta) {
		if (parallel) {
			float left = delta;
			boolean done = true;
			for (int i = 0; i < children.size(); i++) {
				float l = children.get(i).step(delta);
				if (l < 0) {
					done = false;
				} else {
					left = Math.min(left, l);
				}
			}
			return done ? left : -1;
		}
		while (index < children.size()) {
			delta = children.get(index).step(delta);
			if (delta < 0) {
				return -1;
			}
			index++;
		}
		return delta;
	}

	@Override
	boolean changes(Object target) {
		if (finished || killed) {
			return false;
		}
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).changes(target)) {
				return true;
			}
		}
		return false;
	}
}
