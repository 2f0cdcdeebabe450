/*
 * Click handler for one row of the integral list, bound to a fixed position when the adapter
 * builds it. It plays a press animation, then opens GameRoundListActivity with that row's id and
 * name as extras when the session holds a token, or opens LoginActivity when it does not.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import session.UserSession;

class IntegralItemClickListener implements View.OnClickListener {
	final GameIntegralListActivity.IntegralAdapter adapter;
	private final int position;

	IntegralItemClickListener(
			GameIntegralListActivity.IntegralAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.playClickAnimation(v, 0.8f);
		// A null or empty token counts as logged out and sends the user to the login screen
		// instead.
		if (null != UserSession.userInfo
				&& null != UserSession.userInfo.get("token")
				&& UserSession.userInfo.get("token").length() != 0) {
			// Rows with a missing or empty id or name are ignored without feedback; position is
			// read against the adapter's current list, so that index must still exist.
			if (adapter.list != null
					&& adapter.list.size() != 0
					&& adapter.list.get(position).get("id") != null
					&& !adapter.list.get(position).get("id")
							.equals("")
					&& adapter.list.get(position).get("name") != null
					&& !adapter.list.get(position).get("name")
							.equals("")) {
				Intent roundListIntent = new Intent();
				roundListIntent.setClass(adapter.context,
						GameRoundListActivity.class);
				roundListIntent.putExtra("id", adapter.list
						.get(position).get("id").toString());
				roundListIntent.putExtra("title", adapter.list
						.get(position).get("name").toString());
				adapter.activity.startActivity(roundListIntent);
			}
		} else {
			Intent loginIntent = new Intent(adapter.context,
					LoginActivity.class);
			adapter.activity.startActivity(loginIntent);
		}
	}
}
