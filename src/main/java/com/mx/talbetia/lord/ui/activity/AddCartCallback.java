package com.mx.talbetia.lord.ui.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;

import callback.TaskCallback;

/** ADDCAR: counts the goods into the account's cart count pref (keyed by "phone_account"). */
class AddCartCallback implements TaskCallback {
	final GoodsDetailsActivity activity;

	AddCartCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		SharedPreferences preferences = PreferenceHelper.getInstance().getPreferences();
		String account = preferences.getString("phone_account", "");
		PreferenceHelper.getInstance().getEditor().putInt(account, preferences.getInt(account, 0) + 1).commit();
		Toast.makeText(activity, R.string.goods_added_to_cart, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
