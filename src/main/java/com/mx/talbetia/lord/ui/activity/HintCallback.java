package com.mx.talbetia.lord.ui.activity;

import android.view.View;

import callback.TaskCallback;
import pay.PayTask;

/** Shows the main window's gold-drop popup when the HINT answer has one and the window is in front. */
class HintCallback implements TaskCallback {
	final HomeShopActivity owner;
	private final PayTask task;
	private final View parent;

	HintCallback(HomeShopActivity homeShopActivity, PayTask payTask, View view) {
		owner = homeShopActivity;
		task = payTask;
		parent = view;
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000 && HomeShopActivity.resumed) {
			owner.showGoldDropPopup(parent, false);
		}
	}

	@Override
	public void onFailure() {
	}
}
