package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Ends a list load: message.what is the answer's code (0 when the request failed); 1001 means
 * there is nothing more to load.
 */
class ListCallbackHandler extends Handler {
	final PanicBuyingFragment owner;

	ListCallbackHandler(PanicBuyingFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		owner.refreshing = false;
		owner.firstLoad = false;
		owner.loadingLayout.setVisibility(View.GONE);
		owner.refreshView.resetHeader();
		if (message.what == 1001) {
			owner.noGoodsText.setVisibility(View.VISIBLE);
		}
		super.handleMessage(message);
	}
}
