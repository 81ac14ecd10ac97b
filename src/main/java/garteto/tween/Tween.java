package garteto.tween;

import garteto.easing.Easing;
import garteto.grid.ActorAccessor;

/**
 * Changes one tween type of a target (1 position, 2 rotation, 3 scale, 4 alpha, 5 tint, 6 x, 7 y,
 * 8 size, see ActorAccessor) from its values at the moment the tween begins to the target values,
 * over the duration. Without a target it keeps the values, which makes it a plain wait.
 */
public class Tween extends TweenEvent {

	// The game's tween targets are all scene2d actors.
	private static final Accessor accessor = new ActorAccessor();

	private final Object target;
	private final int type;
	private final float duration;
	private Easing easing;
	private final float[] given = new float[3];
	private int givenCount;
	private boolean relative;
	private int repeats;
	private float repeatDelay;
	private boolean yoyo;

	private final float[] startValues = new float[3];
	private final float[] endValues = new float[3];
	private final float[] values = new float[3];
	private int count = -1;
	private float time;
	private int cycle;

	protected Tween(Object target, int type, float duration) {
		this.target = target;
		this.type = type;
		this.duration = duration;
	}

	public static Tween to(Object target, int type, float duration) {
		return new Tween(target, type, duration);
	}

	public static Tween create(Object target, int type, float duration) {
		return to(target, type, duration);
	}

	/**
	 * A tween with no target and no length: after its delay, it runs the listener.
	 */
	public static Tween call(ActionListener listener) {
		Tween tween = new Tween(null, 0, 0);
		tween.setCallback(listener);
		return tween;
	}

	private Tween values(boolean relative, float... v) {
		System.arraycopy(v, 0, given, 0, v.length);
		givenCount = v.length;
		this.relative = relative;
		return this;
	}

	public Tween target(float v) {
		return values(false, v);
	}

	public Tween target(float v1, float v2) {
		return values(false, v1, v2);
	}

	public Tween target(float v1, float v2, float v3) {
		return values(false, v1, v2, v3);
	}

	public Tween targetXY(float x, float y) {
		return target(x, y);
	}

	/** Moves by x and y: the HUD's menu slides away and back by the same amount. */
	public Tween moveTo(float x, float y) {
		return targetRelative(x, y);
	}

	public Tween scale(float x, float y) {
		return target(x, y);
	}

	public Tween scale(float v1, float v2, float v3) {
		return target(v1, v2, v3);
	}

	public Tween alpha(float a) {
		return target(a);
	}

	public Tween setEnd(float v) {
		return target(v);
	}

	/**
	 * Takes the value back to v, the one it had before its intro.
	 */
	public Tween setStart(float v) {
		return target(v);
	}

	/** The target values are added to the values the tween begins with. */
	public Tween targetRelative(float v1, float v2) {
		return values(true, v1, v2);
	}

	public Tween by(float v1, float v2) {
		return targetRelative(v1, v2);
	}

	public Tween translate(float x, float y) {
		return targetRelative(x, y);
	}

	public Tween offset(float x, float y) {
		return targetRelative(x, y);
	}

	public Tween ease(Easing easing) {
		this.easing = easing;
		return this;
	}

	@Override
	public Tween delay(float seconds) {
		super.delay(seconds);
		return this;
	}

	/**
	 * Plays it count more times (-1: forever), each time from its begin values, with gap seconds
	 * between.
	 */
	public Tween repeat(int count, float gap) {
		repeats = count;
		repeatDelay = gap;
		yoyo = false;
		return this;
	}

	/**
	 * As repeat, but every second play runs backwards.
	 */
	public Tween repeatYoyo(int count, float gap) {
		repeat(count, gap);
		yoyo = true;
		return this;
	}

	public TweenEvent setListener(ActionListener listener) {
		return setCallback(listener);
	}

	@Override
	float advance(float delta) {
		if (count < 0) {
			begin();
		}
		time += delta;
		while (time >= duration) {
			if (repeats != -1 && cycle >= repeats) {
				apply(1);
				return time - duration;
			}
			if (time < duration + repeatDelay || duration + repeatDelay <= 0) {
				apply(1);
				return -1;
			}
			time -= duration + repeatDelay;
			cycle++;
		}
		apply(time / duration);
		return -1;
	}

	private void begin() {
		count = target == null ? 0 : accessor.getValues(target, type, startValues);
		for (int i = 0; i < count; i++) {
			if (i >= givenCount) {
				endValues[i] = startValues[i];
			} else {
				endValues[i] = relative ? startValues[i] + given[i] : given[i];
			}
		}
	}

	private void apply(float t) {
		if (count <= 0) {
			return;
		}
		if (yoyo && cycle % 2 == 1) {
			t = 1 - t;
		}
		float p = easing == null ? t : easing.apply(t);
		for (int i = 0; i < count; i++) {
			values[i] = startValues[i] + (endValues[i] - startValues[i]) * p;
		}
		accessor.setValues(target, type, values);
	}

	@Override
	boolean changes(Object target) {
		return !finished && !killed && this.target == target;
	}
}
