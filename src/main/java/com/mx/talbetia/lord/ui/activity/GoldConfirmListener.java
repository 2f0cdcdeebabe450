package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import widget.GoldDropView;

/** The gold popup's confirm button: stops the falling gold and closes the popup. */
class GoldConfirmListener implements View.OnClickListener {
	final PanicBuyingFragment owner;
	private final LinearLayout container;

	GoldConfirmListener(PanicBuyingFragment panicbuyingfragment, LinearLayout lay) {
		owner = panicbuyingfragment;
		container = lay;
	}

	@Override
	public void onClick(View v) {
		((GoldDropView) container.getChildAt(0)).stopAnimation();
		container.removeAllViews();
		owner.popupWindow.dismiss();
	}
}
