package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import shop.ShopInMallRequestTask;

/** SHOPINMALL: shows the in-mall row when the goods' shop belongs to this mall. */
class ShopInMallCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final ShopInMallRequestTask task;

	ShopInMallCallback(GoodsDetailsActivity activity, ShopInMallRequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000 && "1".equals(task.resultMap.get("inmall"))) {
			activity.shopInMallLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
	}
}
