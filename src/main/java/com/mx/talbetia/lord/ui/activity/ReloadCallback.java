/*
 * After the add-favorite request succeeds, reloads store info with showDialog true and no
 * container so the collect button is redrawn; failure is ignored.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;

class ReloadCallback implements TaskCallback {
	final StoreInfoFragment fragment;

	ReloadCallback(StoreInfoFragment storeInfoFragment) {
		fragment = storeInfoFragment;
	}

	@Override
	public void onSuccess() {
		fragment.loadStoreInfo(fragment.context,null,true);
	}

	@Override
	public void onFailure() {
	}
}
