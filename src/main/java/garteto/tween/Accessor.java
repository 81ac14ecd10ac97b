package garteto.tween;

/**
 * Reads and writes the values a tween type changes on a target. getValues returns how many
 * values the type has.
 */
public interface Accessor {

	public int getValues(Object target, int tweenType, float[] returnValues);

	public void setValues(Object target, int tweenType, float[] newValues);
}
