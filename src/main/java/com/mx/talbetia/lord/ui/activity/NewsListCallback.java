/*
 * On the news screen, sets a new adapter over the answer's list on 1000, shows the no-more-data
 * text on 1001, and the generic failure text when the request fails.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import adapter.NewsListAdapter;
import callback.TaskCallback;
import newstask.NewsListTask;

/** Fills the news list from NEWLIST. */
class NewsListCallback implements TaskCallback {
	private final NewsActivity activity;
	private final NewsListTask task;

	NewsListCallback(NewsActivity activity, NewsListTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		// 1000: the news, 1001: none
		if (task.resultCode == 1000) {
			// Each 1000 answer replaces the adapter, so rows from an earlier answer are not kept.
			activity.newsList.setAdapter(new NewsListAdapter(activity, task.resultList));
		} else if (task.resultCode == 1001) {
			Toast.makeText(activity, activity.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
