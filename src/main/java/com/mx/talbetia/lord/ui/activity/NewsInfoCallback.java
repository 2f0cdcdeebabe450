/*
 * Fills the news details screen from a news info answer: on 1000 it renders the HTML content,
 * keeps title, description and url for sharing, sets the like icon and state, and lists related
 * news; other codes show the server's message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import java.util.ArrayList;

import adapter.NewsListAdapter;
import callback.TaskCallback;
import data.DataMap;
import newstask.NewsInfoTask;

/** Shows NEWINFO: the body, the share texts, the user's like and the related news. */
class NewsInfoCallback implements TaskCallback {
	private final NewsDetailsActivity activity;
	private final NewsInfoTask task;

	NewsInfoCallback(NewsDetailsActivity activity, NewsInfoTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess() {
		if (task.statusCode == 1000) {
			activity.newsMap = task.resultMap;
			// The content entry is cast to String, so any other value type throws
			// ClassCastException here.
			activity.showHtml((String) activity.newsMap.get("content"));
			activity.shareTitle = (String) activity.newsMap.get("title");
			activity.shareDescription = (String) activity.newsMap.get("description");
			// Each share field stays null if the answer lacks that entry.
			activity.shareUrl = (String) activity.newsMap.get("url");
			// "iszan" 1: the user likes it (state 0, second icon); else state 1, first icon.
			if ("1".equals(activity.newsMap.get("iszan"))) {
				activity.likesIcon.setImageResource(R.drawable.scxw_dz_2);
				activity.likeState = 0;
			} else {
				activity.likesIcon.setImageResource(R.drawable.scxw_dz_1);
				activity.likeState = 1;
			}
			// The related list becomes both the activity's field and the new adapter's data, and
			// the list view is made visible only once it has that adapter.
			activity.newsMapList = (ArrayList<DataMap<String, Object>>) activity.newsMap.get("list");
			activity.newsAdapter = new NewsListAdapter(activity, activity.newsMapList);
			activity.detailList.setAdapter(activity.newsAdapter);
			activity.detailList.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		// A failed request leaves the screen as it was and shows the generic failure text.
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
