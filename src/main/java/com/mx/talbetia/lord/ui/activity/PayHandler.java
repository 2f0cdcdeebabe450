package com.mx.talbetia.lord.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** Says how a payment ended (message.what is the answer's code, message.obj its message); a paid order closes the screen. */
class PayHandler extends Handler {
	final MyPBCheckOrderActivity owner;

	PayHandler(MyPBCheckOrderActivity activity) {
		super();
		owner = activity;
	}

	@Override
	public void handleMessage(Message message) {
		Toast.makeText(owner, (String) message.obj, Toast.LENGTH_SHORT).show();
		if (message.what == 1000) {
			owner.finish();
		}
		super.handleMessage(message);
	}
}
