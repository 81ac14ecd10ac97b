/*
 * Resolves to 0 for a cell or a widget, replacing CellOnlyValue's throwing widget overload.
 */
package garteto.layout;

/**
 * Always zero.
 */
final class ZeroValue extends Value.CellOnlyValue {
	public float resolve (Cell context) {
		return 0;
	}
	
	public float resolve (Object context) {
		return 0;
	}
}
