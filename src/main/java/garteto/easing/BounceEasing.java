package garteto.easing;

/**
 * Bounces at the start, growing to the end.
 */
public class BounceEasing extends Easing {

	public static final BounceEasing IN = new BounceEasing();

	private BounceEasing() {
		super(BOUNCE_IN);
	}
}
