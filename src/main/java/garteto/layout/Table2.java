package garteto.layout;

/**
 * The table its cells belong to. Its toolkit puts widgets into the cells.
 */
public class Table2 {
	public Toolkit toolkit = Toolkit.instance;
}
