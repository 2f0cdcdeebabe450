package com.mx.talbetia.lord.ui.activity;

/**
 * Turns the ad pager to the next page every two seconds, once the ads are in, until the fragment
 * pauses.
 */
class AutoSlideRunnable implements Runnable {
	final PanicBuyingFragment owner;

	AutoSlideRunnable(PanicBuyingFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		while (!owner.paused) {
			if (owner.adLoaded) {
				owner.advanceAdIndex();
				owner.slideHandler.sendEmptyMessage(owner.currentPage.get());
			} else {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
