package garteto.easing;

/**
 * Even speed all the way; a straight line has no separate in and out.
 */
public class LinearEasing extends Easing {

	public static final LinearEasing instance = new LinearEasing();
	public static final LinearEasing IN = instance;
	public static final LinearEasing EASE_IN = instance;
	public static final LinearEasing EASE_OUT = instance;

	private LinearEasing() {
		super(LINEAR);
	}
}
