/*
 * Handles the answer to a like request for the shown news: on code 1000 it switches to the liked
 * icon and state, and on any other code it shows the server's message.
 */
package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import newstask.NewsInfoTask;

/** After ZAN: the news is liked (state 0, second icon). */
class LikeCallback implements TaskCallback {
	private final NewsDetailsActivity activity;
	private final NewsInfoTask task;

	LikeCallback(NewsDetailsActivity activity, NewsInfoTask task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000) {
			activity.likesIcon.setImageResource(R.drawable.scxw_dz_2);
			// State 0 means liked, the same value NewsInfoCallback sets when "iszan" is "1".
			activity.likeState = 0;
		} else {
			Toast.makeText(activity, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
