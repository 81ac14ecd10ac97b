package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shop's fling area. Each child fills the whole view. The measure listener hears the size
 * once the view has been laid out, so the shop can fill it with pages that fit.
 */
public class FlingerView extends ViewGroup {

	public interface MeasureListener {
		void onMeasured(int width, int height);
	}

	private MeasureListener measureListener;

	public FlingerView(Context context) {
		super(context);
	}

	public FlingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMeasureListener(MeasureListener listener) {
		this.measureListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (measureListener != null) {
			measureListener.onMeasured(w, h);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, r - l, b - t);
		}
	}
}
