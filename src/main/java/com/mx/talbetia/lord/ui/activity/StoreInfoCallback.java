/*
 * Handles the store-info answer for the store home. On a 1000 status with a non-empty result, it
 * keeps the map on the fragment and binds the header views through the fragment. It then loads the
 * brand picture when one is given. A failure shows a toast. The callback reads the task's own
 * fields, so it must be built with the task whose answer it reports.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import callback.TaskCallback;
import task.LoadTask;

/** STOREINFO for the store home: keeps the store and binds the header. */
class StoreInfoCallback implements TaskCallback {
	final StoreHomeFragment fragment;
	private final LoadTask task;
	private final Context context;

	StoreInfoCallback(StoreHomeFragment storeHomeFragment, LoadTask loadTask, Context context) {
		fragment = storeHomeFragment;
		task = loadTask;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		// A null or empty result leaves the header as it was and shows no message.
		if (task.status == 1000 && task.result != null && task.result.size() != 0) {
			fragment.shopInfo = task.result;
			fragment.bindStoreInfo(fragment.headerLogo, fragment.headerName, fragment.headerFans,
					fragment.allBabyText, fragment.newText, fragment.discountText,
					fragment.broadcastText, fragment.collectionButton, fragment.shopInfo);
			// The brand picture is skipped when the value is null or an empty string.
			if (fragment.shopInfo.get("brand") != null && !fragment.shopInfo.get("brand").equals("")) {
				ImageLoader.displayImage(fragment.shopInfo.get("brand").toString(), fragment.headerImage, null);
			}
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(context, context.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
