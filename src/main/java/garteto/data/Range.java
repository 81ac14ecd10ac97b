package garteto.data;

/**
 *  Defines min and max integer values
 *
 */
public class Range {
	/**
	 * Minimum value
	 */
	public int minValue;
	/**
	 * Maximum value
	 */
	public int maxValue;
	/**
	 * Kind and price of what the range stands for (an elixir)
	 */
	public int type;
	public int cost;
}
