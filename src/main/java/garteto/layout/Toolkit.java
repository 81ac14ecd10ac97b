package garteto.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

/**
 * Measures scene2d widgets for the cells: a widget with a layout gives its min, pref and max
 * sizes, any other actor its own size, anything else 0. Sizes are used as they are.
 */
public class Toolkit {
	static public Toolkit instance = new Toolkit();

	public float width (float value) {
		return value;
	}

	public float height (float value) {
		return value;
	}

	public float getMinWidth (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getMinWidth();
		return getWidth(widget);
	}

	public float getPrefWidth (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getPrefWidth();
		return getWidth(widget);
	}

	public float getMaxWidth (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getMaxWidth();
		return getWidth(widget);
	}

	public float getMinHeight (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getMinHeight();
		return getHeight(widget);
	}

	public float getPrefHeight (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getPrefHeight();
		return getHeight(widget);
	}

	public float getMaxHeight (Object widget) {
		if (widget instanceof Layout) return ((Layout)widget).getMaxHeight();
		return getHeight(widget);
	}

	private float getWidth (Object widget) {
		return widget instanceof Actor ? ((Actor)widget).getWidth() : 0;
	}

	private float getHeight (Object widget) {
		return widget instanceof Actor ? ((Actor)widget).getHeight() : 0;
	}

	public void setWidget (Table2 table, Cell cell, Object widget) {
		cell.widget = widget;
	}
}
