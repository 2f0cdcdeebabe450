package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the attribute that the attributes popup reports as picked. */
class GoodsDetailsHandler extends Handler {
	final GoodsDetailsActivity activity;

	GoodsDetailsHandler(GoodsDetailsActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.shopAttributesView.setText(msg.obj.toString());
	}
}
