package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Row view of an elixir in the breeding dialog.
 */
public class ElixirItem extends RelativeLayout {

	public ElixirItem(Context context) {
		super(context);
	}

	public ElixirItem(Context context, AttributeSet set) {
		super(context, set);
	}
}
