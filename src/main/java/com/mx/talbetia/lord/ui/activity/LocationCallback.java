/*
 * Stores the area list from a location request in the shared UserSession, but only on code 1000;
 * other codes leave the earlier list in place.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import session.UserSession;
import task.LocationTask;

/** Keeps the areas in UserSession.locationList. */
class LocationCallback implements TaskCallback {
	final HomeShopActivity owner;
	private final LocationTask task;

	LocationCallback(HomeShopActivity homeShopActivity, LocationTask locationTask) {
		owner = homeShopActivity;
		task = locationTask;
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000) {
			UserSession.locationList = task.resultList;
		}
	}

	/**
	 * A failed request is ignored and no message is shown.
	 */
	@Override
	public void onFailure() {
	}
}
