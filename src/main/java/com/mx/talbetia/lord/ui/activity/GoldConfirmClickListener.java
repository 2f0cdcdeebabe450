/*
 * Closes HomeShopActivity's gold popup: it stops the owner's goldView animation, empties the
 * popup's container and dismisses the owner's popupWindow. GoldPositiveClickListener inherits this
 * same click.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

/** "我知道了": stops the falling gold and closes the popup. */
class GoldConfirmClickListener implements View.OnClickListener {
	final HomeShopActivity owner;
	private final LinearLayout container;

	GoldConfirmClickListener(HomeShopActivity homeShopActivity, LinearLayout container) {
		owner = homeShopActivity;
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		// The falling gold is stopped before its views are removed from the container.
		owner.goldView.stopAnimation();
		container.removeAllViews();
		owner.popupWindow.dismiss();
	}
}
