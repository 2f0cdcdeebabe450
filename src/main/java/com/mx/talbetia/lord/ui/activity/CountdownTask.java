package com.mx.talbetia.lord.ui.activity;

/**
 * The early-purchase countdown: shows lastRefreshTime through the refresh handler, then takes a
 * second off it every second until it reaches 0.
 */
class CountdownTask implements Runnable {
	final StoreDetailCallback owner;

	CountdownTask(StoreDetailCallback callback) {
		super();
		owner = callback;
	}

	@Override
	public void run() {
		MallHomeFragment fragment = owner.fragment;
		while (true) {
			fragment.refreshHandler.sendEmptyMessage(0);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			if (fragment.lastRefreshTime > 0) {
				fragment.lastRefreshTime--;
			}
		}
	}
}
