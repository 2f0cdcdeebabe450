package com.mx.talbetia.lord.ui.activity;

import android.widget.LinearLayout;

/** The positive button: as "我知道了", stops the falling gold and closes the popup. */
class GoldPositiveClickListener extends GoldConfirmClickListener {

	GoldPositiveClickListener(HomeShopActivity homeShopActivity, LinearLayout container) {
		super(homeShopActivity, container);
	}
}
