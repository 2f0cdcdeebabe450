/*
 * Serves both as the pull door's touch listener and as its animation step: a drag moves the door
 * up by the finger's travel, and the release starts a scroller that this same runnable then
 * follows frame by frame.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/** Drags the pull door up with the finger; let go past half the screen it slides away, else it falls back. */
class PullDoorTouchListener implements View.OnTouchListener, Runnable {
	final HomeShopActivity owner;
	private final Scroller scroller;

	PullDoorTouchListener(HomeShopActivity homeShopActivity, Scroller doorScroller) {
		owner = homeShopActivity;
		scroller = doorScroller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.lastTouchX = (int) event.getRawX();
			owner.lastTouchY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only upward travel counts; dragging below the start point clamps the offset to 0.
			owner.doorOffset = Math.max(0, owner.lastTouchY - (int) event.getRawY());
			v.scrollTo(0, owner.doorOffset);
			break;
		case MotionEvent.ACTION_UP:
			if (owner.doorOffset > owner.screenHeight / 2) {
				// Past half height the door scrolls on to screenHeight in 450 ms, otherwise it
				// returns to 0 over 1000 ms; with height 1000 and offset 600 it scrolls 400 more.
				scroller.startScroll(0, v.getScrollY(), 0, owner.screenHeight - v.getScrollY(), 450);
			} else {
				scroller.startScroll(0, v.getScrollY(), 0, -v.getScrollY(), 1000);
			}
			v.postOnAnimation(this);
			break;
		}
		return true;
	}

	@Override
	public void run() {
		View door = owner.pullDoorView;
		if (scroller.computeScrollOffset()) {
			door.scrollTo(0, scroller.getCurrY());
			door.postOnAnimation(this);
		} else if (door.getScrollY() >= owner.screenHeight) {
			// The door is hidden only once it has fully left the screen.
			door.setVisibility(View.GONE);
		}
	}
}
