package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import shop.BusinessRequestTask;

/** BUSINESS on the details page: the shop's phone and address; a closed shop shows its row and stops sales. */
class BusinessInfoCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final BusinessRequestTask task;

	BusinessInfoCallback(GoodsDetailsActivity activity, BusinessRequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000) {
			activity.phone = task.resultMap.get("phone").toString();
			activity.address = task.resultMap.get("address").toString();
			if ("0".equals(task.resultMap.get("open"))) {
				activity.isClosingTime = true;
				activity.shopBusinessLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
