/*
 * Supplies one float, read through getValue, to whatever holds it.
 */
package garteto.grid;

public interface ValueSource {
	public float getValue();
}
