package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.mx.talbetia.lord.ui.view.ImageLoader;

/** On the main thread, after EventTask had its time: shows the event picture if one came. */
class DelayedLoadTask implements Runnable {
	final StoreHomeFragment fragment;

	DelayedLoadTask(StoreHomeFragment storeHomeFragment) {
		fragment = storeHomeFragment;
	}

	@Override
	public void run() {
		if (fragment.eventInfo != null && fragment.eventInfo.get("picture") != null) {
			fragment.eventPicTitle.setVisibility(View.VISIBLE);
			fragment.eventPic.setVisibility(View.VISIBLE);
			ImageLoader.displayImage(fragment.eventInfo.get("picture").toString(), fragment.eventPic,
					ImageView.ScaleType.FIT_XY);
		}
	}
}
