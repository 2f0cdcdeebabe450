/*
 * Forwards a pay-by-money answer to payHandler with the status code as what and the server's
 * message as obj; only a failed request is shown here, as a generic failure toast.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import ordertask.OrderRequestTask;

/** PAYBYM: hands the answer to the pay handler. */
class PayByMoneyCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final OrderRequestTask task;

	PayByMoneyCallback(MyPBCheckOrderActivity activity, OrderRequestTask orderRequestTask) {
		owner = activity;
		task = orderRequestTask;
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
