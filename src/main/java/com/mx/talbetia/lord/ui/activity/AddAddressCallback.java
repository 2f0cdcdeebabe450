/*
 * After ADDADDRESS returns, it toasts the server's message and closes the owner only when the
 * status is 1000, so other codes leave the form open. A failed request shows only the generic
 * failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import ordertask.OrderRequestTask;

/** ADDADDRESS: says how it went; once the address is taken the screen closes. */
class AddAddressCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final OrderRequestTask task;

	AddAddressCallback(MyPBCheckOrderActivity activity, OrderRequestTask orderRequestTask) {
		owner = activity;
		task = orderRequestTask;
	}

	@Override
	public void onSuccess() {
		Toast.makeText(owner, task.message, Toast.LENGTH_SHORT).show();
		if (task.statusCode == 1000) {
			owner.finish();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
