package com.mx.talbetia.lord.ui.activity;

/**
 * Turns the banner every 2 s once the pager is built: advanceBannerIndex waits, then the main
 * handler shows currentIndex.
 */
class BannerRunnable implements Runnable {
	final MallHomeFragment owner;

	BannerRunnable(MallHomeFragment mallhomefragment) {
		super();
		owner = mallhomefragment;
	}

	@Override
	public void run() {
		while (true) {
			if (owner.loaded) {
				owner.advanceBannerIndex();
				owner.mainHandler.sendEmptyMessage(1);
			} else {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
