/*
 * After ADDCAR returns with 1000, it adds one to the cart count stored under the key given by the
 * saved "phone_account" value and toasts that the goods were added. For any other code it shows
 * the server's message, and a failed request shows the generic failure text.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

import callback.TaskCallback;
import cart.AddCartRequestTask;

/**
 * ADDCAR: on 1000 counts the goods into the account's cart count pref (keyed by "phone_account"),
 * else shows the server's message.
 */
class AddCartCallback implements TaskCallback {
	final GoodsDetailsActivity activity;
	private final AddCartRequestTask task;

	AddCartCallback(GoodsDetailsActivity activity, AddCartRequestTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.status == 1000) {
			SharedPreferences preferences = PreferenceHelper.getInstance().getPreferences();
			String account = preferences.getString("phone_account", "");
			// Reads and writes the same key, so a stored count of 2 becomes 3; commit writes it
			// synchronously.
			PreferenceHelper.getInstance().getEditor().putInt(account, preferences.getInt(account, 0) + 1).commit();
			Toast.makeText(activity, R.string.goods_added_to_cart, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
