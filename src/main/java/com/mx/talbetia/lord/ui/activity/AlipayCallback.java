/*
 * Passes the billing reply's status code as the message "what" and its text as the message object
 * to the owner's pay handler. A failed request only toasts the failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import pay.PayTask;

/** ALIPAY: hands the billing answer to the pay handler. */
class AlipayCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final PayTask task;

	AlipayCallback(MyPBCheckOrderActivity activity, PayTask payTask) {
		owner = activity;
		task = payTask;
	}

	@Override
	public void onSuccess() {
		owner.payHandler.obtainMessage(task.statusCode, task.message).sendToTarget();
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
