package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import widget.GoldDropView;

/** The gold popup's "I know" button: stops the falling gold and closes the popup. */
class GoldCloseListener implements View.OnClickListener {
	final PanicBuyingFragment owner;
	private final LinearLayout container;

	GoldCloseListener(PanicBuyingFragment fragment, LinearLayout container) {
		owner = fragment;
		this.container = container;
	}

	@Override
	public void onClick(View v) {
		((GoldDropView) container.getChildAt(0)).stopAnimation();
		container.removeAllViews();
		owner.popupWindow.dismiss();
	}
}
