package com.mx.talbetia.lord.ui.activity;

/**
 * Asks for the banners off the main thread, then has the main handler build the pager from them.
 */
class BannerThread extends Thread {
	final MallHomeFragment owner;

	BannerThread(MallHomeFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		owner.requestBanners();
		owner.mainHandler.sendEmptyMessage(0);
	}
}
