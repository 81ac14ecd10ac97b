package com.calnoria.android.view.flingview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * One page of fling cells, laid out in a row. A horizontal fling turns the adapter's page: a
 * fling to the left shows the next page, a fling to the right the previous one.
 */
public class FlingView extends LinearLayout {

	public interface OnItemSelectedListener {
		void onItemSelected(FlingerItem item);
	}

	private final FlingAdapter adapter;
	private final GestureDetector gestureDetector;

	public FlingView(Context context, FlingAdapter adapter) {
		super(context);
		this.adapter = adapter;
		setOrientation(HORIZONTAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				FlingView.this.adapter.setPosition(FlingView.this.adapter.getPosition() + (velocityX < 0 ? 1 : -1), true);
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The cells keep their taps; a fling is taken over by the page.
		return gestureDetector.onTouchEvent(ev) && ev.getAction() != MotionEvent.ACTION_DOWN;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
