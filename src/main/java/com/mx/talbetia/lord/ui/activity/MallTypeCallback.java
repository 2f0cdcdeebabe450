/*
 * Handles the answer to the hot-market request of the mall home fragment: on 1000 it keeps the
 * list on the fragment and binds up to five items to the fragment's name, description and picture
 * views through bindHotItem.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import tasks.MallTypeTask;

/**
 * Fills the five hot-market items from MALLTYPE, in order. 1001 and a failure clear
 * mallTypeRequested, so the next view asks again.
 */
class MallTypeCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final MallTypeTask task;

	MallTypeCallback(MallHomeFragment fragment, MallTypeTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000) {
			fragment.hotProductList = task.resultList;
			// The three arrays are index-aligned: slot i takes names[i], describes[i] and logs[i].
			TextView[] names = { fragment.hotMarketChildName1, fragment.hotMarketChildName2, fragment.hotMarketChildName3,
					fragment.hotMarketChildName4, fragment.hotMarketChildName5 };
			TextView[] describes = { fragment.hotMarketChildDescribe1, fragment.hotMarketChildDescribe2,
					fragment.hotMarketChildDescribe3, fragment.hotMarketChildDescribe4, fragment.hotMarketChildDescribe5 };
			ImageView[] logs = { fragment.hotMarketChildLog1, fragment.hotMarketChildLog2, fragment.hotMarketChildLog3,
					fragment.hotMarketChildLog4, fragment.hotMarketChildLog5 };
			// Stops at the shorter of the five slots and the list, so a list of 3 fills slots 0 to
			// 2 and leaves slots 3 and 4 as they were.
			for (int i = 0; i < names.length && i < fragment.hotProductList.size(); i++) {
				fragment.bindHotItem(i, names[i], describes[i], logs[i], fragment.hotProductList);
			}
		} else if (task.resultCode == 1001) {
			fragment.mallTypeRequested = false;
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
		fragment.mallTypeRequested = false;
	}
}
