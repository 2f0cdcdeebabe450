/*
 * Stretches a header view when the scroll view, already at its top, is dragged down. The first
 * move at scroll position 0 records the touch y, the header's layout height and its measured
 * height. Each later downward move sets the header to the measured height plus half the drag.
 * Lifting or cancelling restores the layout height. A startY of -1 means no stretch is in
 * progress.
 */
package com.mx.talbetia.lord.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/** A ScrollView whose head view stretches while it is pulled down at the top and springs back on release. */
public class DampView extends ScrollView {
	private View headView;
	private int headHeight;
	private int startHeight;
	private float startY = -1;

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		headView = view;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (headView != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && getScrollY() == 0) {
					startY = event.getY();
					headHeight = headView.getLayoutParams().height;
					startHeight = headView.getHeight();
				}
				if (startY >= 0 && event.getY() > startY) {
					// Half the drag: a 200 px header pulled 100 px becomes 250 px.
					setHeadHeight(startHeight + (int) (event.getY() - startY) / 2);
					// Consuming the event keeps ScrollView from scrolling while the header
					// stretches.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0) {
					// Restores the captured layout height, which may be a constant such as
					// WRAP_CONTENT rather than pixels.
					setHeadHeight(headHeight);
					startY = -1;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void setHeadHeight(int height) {
		ViewGroup.LayoutParams params = headView.getLayoutParams();
		params.height = height;
		headView.setLayoutParams(params);
	}
}
