/*
 * SlidingDrawer whose measured size wraps its handle and content instead of filling the given
 * bounds. Both constructors read the android orientation attribute, defaulting to vertical, and
 * the topOffset dimension. onMeasure measures the handle, then gives the content the space left
 * along the sliding axis after the handle and offset. It reports handle plus offset plus content
 * along that axis, and the larger of content and handle across it.
 */
package com.calnoria.android.game.monstergame.toppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrappingSlidingDrawer extends SlidingDrawer {
	/**
	 * True unless the XML gives a non-vertical orientation.
	 */
	private boolean isVertical;
	private int topOffset;

	public WrappingSlidingDrawer (Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
	    TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
	    // getDimension returns pixels, truncated here to int, and 0 when the attribute is unset.
	    topOffset = (int) a.getDimension(0, 0);
	    // The TypedArray goes back to the pool and must not be read after this.
	    a.recycle();
	    isVertical = (orientation == ORIENTATION_VERTICAL);        
	}
	public WrappingSlidingDrawer (Context context, AttributeSet attrs) {
	    super(context, attrs);
	    int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
	    TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
	    topOffset = (int) a.getDimension(0, 0);
	    a.recycle();
	    isVertical = (orientation == ORIENTATION_VERTICAL);        
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both specs need a size bound, since the content's space is that bound minus the handle
		// and offset.
		if ((widthSpecMode == MeasureSpec.UNSPECIFIED)
		        || (heightSpecMode == MeasureSpec.UNSPECIFIED)) {
		    throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int height, width;
		if (isVertical) {
		    int contentHeightSpec;
		    // With height 800, handle 60 and topOffset 20, the content may take at most 720, under
		    // the parent's height mode.
		    contentHeightSpec = heightSpecSize - handle.getMeasuredHeight()- topOffset;
		    content.measure(widthMeasureSpec,
		            MeasureSpec.makeMeasureSpec(contentHeightSpec, heightSpecMode));
		    // Content measuring 300 under those numbers gives a reported height of 60 + 20 + 300 =
		    // 380 rather than 800.
		    height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
		    width = content.getMeasuredWidth();
		    // Width is the wider of content and handle, so neither is clipped.
		    if (handle.getMeasuredWidth() > width) {
		        width = handle.getMeasuredWidth();
		    }
		} else {
		    // Horizontal mirrors the vertical case with widths. For width 500, handle 40 and
		    // offset 0, the content may take at most 460.
		    int contentWidthSpec =  widthSpecSize - handle.getMeasuredWidth()-topOffset;            
		    getContent().measure(MeasureSpec.makeMeasureSpec(contentWidthSpec,
		            widthSpecMode), heightMeasureSpec);
		    width = topOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
		    height = content.getMeasuredHeight();
		    if (handle.getMeasuredHeight() > height) {
		        height = handle.getMeasuredHeight();
		    }
		}
		// The size reported is the wrapped size, not the parent's full spec size.
		setMeasuredDimension(width, height);
		
	}

}
