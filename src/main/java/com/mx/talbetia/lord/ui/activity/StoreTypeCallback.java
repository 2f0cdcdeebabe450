/*
 * Fills the store home's category strip from the STORETYPE answer. On a 1000 status it reads the
 * categories from UserSession.storeCategoryCache rather than from the task. It keeps them on the
 * fragment, shows the category layout and fills the gallery. A failure, or an empty or null cache,
 * leaves the strip untouched.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import callback.TaskCallback;
import session.UserSession;
import task.StoreTypeRequestTask;

/** STORETYPE: fills the category strip of the store home. */
class StoreTypeCallback implements TaskCallback {
	final StoreHomeFragment fragment;
	private final StoreTypeRequestTask task;
	private final Context context;

	StoreTypeCallback(StoreHomeFragment storeHomeFragment, StoreTypeRequestTask storeTask, Context context) {
		fragment = storeHomeFragment;
		task = storeTask;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		if (task.status == 1000 && UserSession.storeCategoryCache != null && UserSession.storeCategoryCache.size() != 0) {
			fragment.storeTypes = UserSession.storeCategoryCache;
			fragment.categoryLayout.setVisibility(View.VISIBLE);
			fragment.fillCategories(context, fragment.storeTypes, fragment.categoryGallery);
		}
	}

	@Override
	public void onFailure() {
	}
}
