package com.mx.talbetia.lord.ui.activity;

/**
 * Turns the banner every 2 s once the pager is built: advanceBannerIndex waits and steps, then the
 * main handler shows the index it stepped to.
 */
class BannerRunnable implements Runnable {
	final MallHomeFragment owner;

	BannerRunnable(MallHomeFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		while (true) {
			if (owner.loaded) {
				owner.advanceBannerIndex();
				owner.mainHandler.obtainMessage(1, owner.currentIndex.get(), 0).sendToTarget();
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
