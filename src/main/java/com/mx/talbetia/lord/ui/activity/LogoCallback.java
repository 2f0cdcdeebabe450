/*
 * On a 1000 answer, copies the "logo" entry of the logo request's result map into the shared
 * session as a string.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import session.UserSession;
import task.LogoTask;

/** Keeps the mall's app logo in UserSession.appLogo. */
class LogoCallback implements TaskCallback {
	final HomeShopActivity owner;
	private final LogoTask task;

	LogoCallback(HomeShopActivity homeShopActivity, LogoTask logoTask) {
		owner = homeShopActivity;
		task = logoTask;
	}

	@Override
	public void onSuccess() {
		// A missing map or missing logo entry keeps any earlier logo instead of storing null.
		if (task.statusCode == 1000 && task.resultMap != null && task.resultMap.get("logo") != null) {
			UserSession.appLogo = task.resultMap.get("logo").toString();
		}
	}

	@Override
	public void onFailure() {
	}
}
