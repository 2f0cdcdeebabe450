/*
 * After AFAV returns, a status of 1000 swaps the collect icon to goods_collected and toasts
 * "already collected". Any other code shows the server's message, and a failed request shows the
 * generic failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import favorite.AddFavoriteTask;

/** AFAV of a goods: on 1000 the collect icon turns collected, else the server's message shows. */
class AddFavoriteCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final AddFavoriteTask task;

	AddFavoriteCallback(GoodsDetailsActivity activity, AddFavoriteTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.status == 1000) {
			((ImageView) activity.findViewById(R.id.goods_collect_icon)).setImageResource(R.drawable.goods_collected);
			Toast.makeText(activity, R.string.already_collected, Toast.LENGTH_SHORT).show();
		} else {
			// The icon stays as it was.
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
