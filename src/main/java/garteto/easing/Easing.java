/*
 * Maps elapsed time share to progress share by a curve chosen with an integer code; each instance
 * holds one code, given through the constructor, and apply switches on it every call.
 */
package garteto.easing;

/**
 * An easing curve: turns the share of a tween's time that has passed (0 to 1) into the share of
 * the way it has gone.
 */
public class Easing {

	static final int LINEAR = 0, QUAD_IN = 1, QUAD_OUT = 2, QUAD_IN_OUT = 3, CUBIC_IN = 4,
			SINE_OUT = 5, BOUNCE_OUT = 6, BOUNCE_IN = 7, BACK_OUT = 8;

	public static final Easing IN = new Easing(QUAD_IN);
	public static final Easing OUT = new Easing(QUAD_OUT);
	public static final Easing easeIn = IN;
	public static final Easing easeOut = OUT;
	public static final Easing easeInOut = new Easing(QUAD_IN_OUT);
	public static final Easing smooth = easeInOut;
	public static final Easing SMOOTH = easeInOut;
	public static final Easing DEFAULT = easeInOut;
	public static final Easing SHARP = new Easing(CUBIC_IN);
	public static final Easing SOFT = new Easing(SINE_OUT);
	public static final Easing BOUNCE = new Easing(BOUNCE_OUT);

	/**
	 * One of the codes above; a code with no case in apply acts as linear.
	 */
	private final int curve;

	Easing(int curve) {
		this.curve = curve;
	}

	public float apply(float t) {
		switch (curve) {
		case QUAD_IN:		return t * t;
		case QUAD_OUT:		return t * (2 - t);
		// Two halves meeting at 0.5, where both give 0.5; t=0.25 gives 2*0.0625=0.125.
		case QUAD_IN_OUT:	return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
		case CUBIC_IN:		return t * t * t;
		case SINE_OUT:		return (float) Math.sin(t * Math.PI / 2);
		case BOUNCE_OUT:	return bounce(t);
		// Mirrors the bounce, so it bounces at the start and ends smooth at 1.
		case BOUNCE_IN:		return 1 - bounce(1 - t);
		// overshoots the end by about a tenth and settles back
		case BACK_OUT:		t -= 1; return t * t * (2.70158f * t + 1.70158f) + 1;
		default:			return t;
		}
	}

	/**
	 * Four parabolas, each rising back to 1; at t=1/2.75 the first gives 7.5625/7.5625=1.
	 */
	private static float bounce(float t) {
		if (t < 1 / 2.75f) {
			return 7.5625f * t * t;
		} else if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		} else if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		// At t=1 this leaves 0.125/2.75, whose term is 0.015625, so the result is exactly 1.
		t -= 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}
}
