/*
 * Fills the check-order screen from a CHECKADDRESS answer. On status 1000 with a result, it keeps
 * the record's "id" as the owner's orderId and shows the record's picture, name and count. Any
 * other answer toasts the server's message, and a failed request toasts the generic failure
 * string.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import callback.TaskCallback;
import data.DataMap;
import ordertask.OrderRequestTask;

/** CHECKADDRESS: the won record's goods, its share count and its order id. */
class CheckAddressCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final OrderRequestTask task;

	CheckAddressCallback(MyPBCheckOrderActivity activity, OrderRequestTask orderRequestTask) {
		owner = activity;
		task = orderRequestTask;
	}

	@Override
	public void onSuccess() {
		// A 1000 status alone is not enough: a null result also takes the toast branch, so the
		// fields below are never read from a missing map.
		if (task.statusCode == 1000 && task.resultMap != null) {
			DataMap<String, Object> record = task.resultMap;
			owner.orderId = (String) record.get("id");
			ImageLoader.displayImage((String) record.get("picture"), owner.goodsImage, ImageView.ScaleType.CENTER_CROP);
			owner.goodsDescribe.setText((String) record.get("name"));
			// "count" is cast to String, so the server must send it as text; a number there would
			// fail the cast.
			owner.goodsNum.setText((String) record.get("count"));
		} else {
			Toast.makeText(owner, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
