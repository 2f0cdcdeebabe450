/*
 * Redraws the four countdown fields from the owner fragment's lastRefreshTime whenever a message
 * arrives; the message's contents are ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Shows the early-purchase countdown (lastRefreshTime seconds) as days, hours, minutes and seconds. */
class RefreshHandler extends Handler {
	final MallHomeFragment owner;

	RefreshHandler(MallHomeFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		long time = owner.lastRefreshTime;
		owner.startEarlyDay.setText(String.valueOf(time / 86400));
		// Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
		owner.startEarlyHour.setText(String.valueOf(time % 86400 / 3600));
		owner.startEarlyMinute.setText(String.valueOf(time % 3600 / 60));
		owner.startEarlySecond.setText(String.valueOf(time % 60));
		super.handleMessage(message);
	}
}
