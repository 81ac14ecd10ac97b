/*
 * Resolves to the cell widget's max height through Toolkit.instance, or 0 without a widget. A null
 * cell throws.
 */
package garteto.layout;

final class MaxHeightValue extends Value.CellOnlyValue {
	public float resolve (Cell context) {
		if (context != null) {
			Object widget = context.widget;
			if (widget != null) return Toolkit.instance.getMaxHeight(widget);
			return 0;
		}
		throw new RuntimeException("maxHeight can only be set on a cell property.");
	}
}
