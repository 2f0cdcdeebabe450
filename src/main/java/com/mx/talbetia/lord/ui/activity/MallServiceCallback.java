/*
 * When the request returns, builds UserSession.contactInfo from the mall service map already held
 * in the session, whatever the answer's code; a failure changes nothing.
 */
package com.mx.talbetia.lord.ui.activity;

import callback.TaskCallback;
import data.DataMap;
import session.UserSession;

/** Takes the mall's contact phone and address out of UserSession.mallService. */
class MallServiceCallback implements TaskCallback {
	final HomeShopActivity owner;

	MallServiceCallback(HomeShopActivity homeShopActivity) {
		owner = homeShopActivity;
	}

	@Override
	public void onSuccess() {
		if (UserSession.mallService != null) {
			UserSession.contactInfo = new DataMap<String, String>();
			// String.valueOf turns a missing entry into the text "null" rather than throwing.
			UserSession.contactInfo.put("phone", String.valueOf(UserSession.mallService.get("phone")));
			UserSession.contactInfo.put("address", String.valueOf(UserSession.mallService.get("address")));
		}
	}

	@Override
	public void onFailure() {
	}
}
