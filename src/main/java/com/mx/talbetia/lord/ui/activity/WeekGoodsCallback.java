/*
 * Shows the weekly recommended goods on the store home. On a 1000 status with a non-empty list, it
 * keeps the list on the fragment and makes the recommendation layout visible. It then binds rows
 * 0, 1 and 2 to the first, second and third slot views through bindEventItem. Rows past the third
 * are ignored. With fewer rows, the later slots are not bound and keep what they showed before.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;

import callback.TaskCallback;
import task.WeekRequestTask;

/** WEEK: shows up to three recommended goods. */
class WeekGoodsCallback implements TaskCallback {
	final StoreHomeFragment fragment;
	private final WeekRequestTask task;
	private final Context context;

	WeekGoodsCallback(StoreHomeFragment storeHomeFragment, WeekRequestTask weekTask, Context context) {
		fragment = storeHomeFragment;
		task = weekTask;
		this.context = context;
	}

	@Override
	public void onSuccess() {
		if (task.status == 1000 && task.resultList != null && task.resultList.size() != 0) {
			fragment.weekItems = task.resultList;
			fragment.todaysRecommendationLayout.setVisibility(View.VISIBLE);
			fragment.bindEventItem(context, 0, fragment.recommendGoodsImage, fragment.recommendGoodsContent,
					fragment.recommendGoodsPrice, fragment.recommendGoodsLayout, fragment.weekItems);
			// With two rows, slots one and two are bound and slot three is skipped.
			if (fragment.weekItems.size() > 1) {
				fragment.bindEventItem(context, 1, fragment.recommendGoodsImage2, fragment.recommendGoodsContent2,
						fragment.recommendGoodsPrice2, fragment.recommendGoodsLayout2, fragment.weekItems);
			}
			if (fragment.weekItems.size() > 2) {
				fragment.bindEventItem(context, 2, fragment.recommendGoodsImage3, fragment.recommendGoodsContent3,
						fragment.recommendGoodsPrice3, fragment.recommendGoodsLayout3, fragment.weekItems);
			}
		}
	}

	@Override
	public void onFailure() {
	}
}
