package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;

/** Pays the order just added: pay type "3" (message.obj) from the gold, any other through ALIPAY. */
class OrderHandler extends Handler {
	final MyPBCheckOrderActivity owner;

	OrderHandler(MyPBCheckOrderActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if ("3".equals(message.obj)) {
			owner.payByMoney(owner.orderCode);
		} else {
			owner.alipay();
		}
		super.handleMessage(message);
	}
}
