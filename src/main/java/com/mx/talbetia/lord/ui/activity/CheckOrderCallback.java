/*
 * Fills the check-order screen from a CHECHORDER answer and sets up the share counter. On status
 * 1000 it shows the goods, price, remaining shares and gold balance, then parses price, gold and
 * max into the owner's int fields. It ends with updateGoodsCount so the counter starts from a
 * valid count. Other statuses toast the server message, and a failed request toasts the failure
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

/** CHECHORDER: the goods, price, shares left, the user's gold and the most shares one may take. */
class CheckOrderCallback implements TaskCallback {
	final MyPBCheckOrderActivity owner;
	private final OrderRequestTask task;

	CheckOrderCallback(MyPBCheckOrderActivity activity, OrderRequestTask orderRequestTask) {
		owner = activity;
		task = orderRequestTask;
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000 && task.resultMap != null) {
			DataMap<String, Object> goods = task.resultMap;
			ImageLoader.displayImage((String) goods.get("picture"), owner.goodsImage, ImageView.ScaleType.CENTER_CROP);
			owner.goodsDescribe.setText((String) goods.get("name"));
			owner.goodsPrice.setText(owner.getString(R.string.currency_symbol) + goods.get("price"));
			owner.remainingNumber.setText((String) goods.get("remain"));
			// The gold balance is formatted into the gold pay radio's label through the
			// panic_gold_pay string.
			owner.payTypeButton0.setText(owner.getString(R.string.panic_gold_pay, goods.get("gold")));
			// price, gold and max must be whole numbers sent as text; "1.5" or a missing value
			// makes parseInt throw.
			owner.unitPrice = Integer.parseInt((String) goods.get("price"));
			owner.goldBalance = Integer.parseInt((String) goods.get("gold"));
			owner.maxCount = Integer.parseInt((String) goods.get("max"));
			// The count starts at one share unless none may be taken: max "5" gives 1, and max "0"
			// gives 0.
			owner.goodsCount = Math.min(1, owner.maxCount);
			owner.updateGoodsCount(owner.goodsCount);
		} else {
			Toast.makeText(owner, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner, owner.getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
