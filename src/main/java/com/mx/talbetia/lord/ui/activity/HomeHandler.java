package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The banner pager on the main thread: what 0 builds the pages and dots from bannerList, what 1
 * shows the page whose index arg1 carries.
 */
class HomeHandler extends Handler {
	final MallHomeFragment owner;

	HomeHandler(MallHomeFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			owner.buildBannerViews();
			owner.buildPointIndicators();
			owner.viewPager.setAdapter(owner.pagerAdapter);
			owner.viewPager.setOnPageChangeListener(owner.new BannerPageChangeListener());
			owner.loaded = true;
			break;
		case 1:
			owner.viewPager.setCurrentItem(message.arg1);
			break;
		}
		super.handleMessage(message);
	}
}
