/*
 * When the store reply has code 1000, shows "open" if its "open" field is the string "1", and the
 * closing time otherwise.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.store45142.R;

import callback.TaskCallback;
import shop.BusinessRequestTask;

/** BUSINESS: shows whether the store is open now. */
class BusinessCallback implements TaskCallback {
	final StoreHomeFragment fragment;
	private final BusinessRequestTask task;

	BusinessCallback(StoreHomeFragment storeHomeFragment, BusinessRequestTask businessTask) {
		fragment = storeHomeFragment;
		task = businessTask;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000) {
			fragment.business.setText("1".equals(task.resultMap.get("open")) ? R.string.store_open : R.string.closing_time);
		}
	}

	@Override
	public void onFailure() {
	}
}
