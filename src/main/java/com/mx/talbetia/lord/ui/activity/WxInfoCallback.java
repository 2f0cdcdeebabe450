/*
 * Stores the mall's news and movie addresses from a WxInfoTask answer. On a 1000 status with a
 * result map, it replaces UserSession.urls with a new map holding both.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import data.DataMap;
import session.UserSession;
import task.WxInfoTask;

/** Keeps the mall's news and movie addresses in UserSession.urls. */
class WxInfoCallback implements TaskCallback {
	final HomeShopActivity owner;
	private final WxInfoTask task;

	WxInfoCallback(HomeShopActivity homeShopActivity, WxInfoTask wxInfoTask) {
		owner = homeShopActivity;
		task = wxInfoTask;
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000 && task.resultMap != null) {
			UserSession.urls = new DataMap<String, String>();
			// String.valueOf turns a missing key into the text "null" rather than a null value.
			UserSession.urls.put("news", String.valueOf(task.resultMap.get("news")));
			UserSession.urls.put("movie", String.valueOf(task.resultMap.get("movie")));
		}
	}

	@Override
	public void onFailure() {
	}
}
