/*
 * Pull-down handler for the integral list: when no load is running it sets isLoading and reloads
 * with empty id arguments and the refresh flag, which IntegralLoadCallback uses to reset paging.
 */
package com.mx.talbetia.lord.ui.activity;

import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

class IntegralRefreshListener implements NewPullToRefreshView.HeaderRefreshListener {
	final GameIntegralListActivity activity;

	IntegralRefreshListener(GameIntegralListActivity gameIntegralListActivity) {
		activity = gameIntegralListActivity;
	}

	@Override
	public void onHeaderRefresh(NewPullToRefreshView view) {
		if (!activity.isLoading) {
			activity.isLoading = true;
			activity.loadIntegralList("", "", activity.page, null, true);
		}
	}
}
