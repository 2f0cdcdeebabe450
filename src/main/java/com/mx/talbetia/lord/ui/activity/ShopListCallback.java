package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import hometask.ShopListTask;

/**
 * Fills the brand street from SHOPLIST: the shops' logos in order, and the names of the second
 * and third. 1001 and a failure clear shopListRequested, so the next view asks again.
 */
class ShopListCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final ShopListTask task;

	ShopListCallback(MallHomeFragment fragment, ShopListTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000) {
			fragment.shopList = task.resultList;
			ImageView[] logos = { fragment.brandStreetLog1, fragment.brandStreetLog2, fragment.brandStreetLog3,
					fragment.brandStreetLog4, fragment.brandStreetLog5, fragment.brandStreetLog6, fragment.brandStreetLog7 };
			for (int i = 0; i < logos.length && i < fragment.shopList.size(); i++) {
				fragment.loadImage(fragment.shopList.get(i).get("logo").toString(), logos[i], null);
			}
			if (fragment.shopList.size() > 1) {
				fragment.brandStreetName2.setText(fragment.shopList.get(1).get("name").toString());
			}
			if (fragment.shopList.size() > 2) {
				fragment.brandStreetName3.setText(fragment.shopList.get(2).get("name").toString());
			}
		} else if (task.resultCode == 1001) {
			fragment.shopListRequested = false;
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
		fragment.shopListRequested = false;
	}
}
