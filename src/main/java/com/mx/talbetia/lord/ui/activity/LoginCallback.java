package com.mx.talbetia.lord.ui.activity;

import android.widget.Toast;

import callback.TaskCallback;
import data.DataMap;
import session.UserSession;

/**
 * Logs the saved account in: the user's token, logo and cid on 1000, which the me tab then shows,
 * else the server's message.
 */
class LoginCallback implements TaskCallback {
	final HomeShopActivity owner;

	LoginCallback(HomeShopActivity homeShopActivity) {
		owner = homeShopActivity;
	}

	@Override
	public void onSuccess() {
		if (owner.stringMap.get("code").equals("1000")) {
			UserSession.userInfo = new DataMap<String, String>();
			UserSession.userInfo.put("token", owner.stringMap.get("token"));
			UserSession.userInfo.put("logo", owner.stringMap.get("logo"));
			UserSession.userInfo.put("cid", owner.stringMap.get("cid"));
			owner.myCenterFragment.handler.sendEmptyMessage(0);
		} else {
			Toast.makeText(owner, owner.stringMap.get("message"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
	}
}
