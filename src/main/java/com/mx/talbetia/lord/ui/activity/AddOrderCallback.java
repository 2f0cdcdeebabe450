/*
 * After ADDORDER returns, it stores the order's id, code and pay data on the owner. It then posts
 * message 0, carrying the chosen pay type, to the owner's order handler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import ordertask.OrderRequestTask;

/** ADDORDER: keeps the new order's id, code and pay data, then has the order paid its way. */
class AddOrderCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final OrderRequestTask task;
	private final String payType;

	AddOrderCallback(MyPBCheckOrderActivity activity, OrderRequestTask orderRequestTask, String type) {
		owner = activity;
		task = orderRequestTask;
		payType = type;
	}

	@Override
	public void onSuccess() {
		// Needs both status 1000 and a result map; otherwise only the server's message is shown.
		if (task.statusCode == 1000 && task.resultMap != null) {
			owner.orderId = (String) task.resultMap.get("id");
			owner.orderCode = (String) task.resultMap.get("ordercode");
			owner.data = (String) task.resultMap.get("data");
			// The fields are set before the message is posted, so the handler reads the new order.
			owner.orderHandler.obtainMessage(0, payType).sendToTarget();
		} else {
			Toast.makeText(owner, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
