package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;

/** AFAV of a goods: the collect icon turns collected. */
class AddFavoriteCallback implements TaskCallback {
	final GoodsDetailsActivity activity;

	AddFavoriteCallback(GoodsDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		((ImageView) activity.findViewById(R.id.goods_collect_icon)).setImageResource(R.drawable.goods_collected);
		Toast.makeText(activity, R.string.already_collected, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, R.string.failure, Toast.LENGTH_SHORT).show();
	}
}
