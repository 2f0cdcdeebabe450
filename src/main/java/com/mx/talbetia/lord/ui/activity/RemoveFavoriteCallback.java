package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;

/** FAVDEL of the store: reloads the store so the collect button shows the server's flag. */
class RemoveFavoriteCallback implements TaskCallback {
	final StoreHomeFragment fragment;

	RemoveFavoriteCallback(StoreHomeFragment storeHomeFragment) {
		fragment = storeHomeFragment;
	}

	@Override
	public void onSuccess() {
		fragment.requestStoreInfo(fragment.context, null, true);
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.context, fragment.context.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
	}
}
