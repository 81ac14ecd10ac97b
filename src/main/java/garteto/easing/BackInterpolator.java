package garteto.easing;

/**
 * Runs past the end and comes back to it.
 */
public class BackInterpolator extends Easing {

	public static final BackInterpolator overshoot = new BackInterpolator();

	private BackInterpolator() {
		super(BACK_OUT);
	}
}
