/*
 * Handles the result of one page load of the integral list, given the request's refresh flag, its
 * response and the page number sent. On success it branches on response.status to switch between
 * the login, empty, error and list views, advance the activity's page counter and create or
 * refresh the adapter over UserSession.integralList. On failure it shows a toast with the empty
 * and error views. Both paths clear isLoading and hide the footer spinner, releasing the guard
 * that the refresh and scroll listeners set.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import callback.TaskCallback;
import game.ResponseResult;
import session.UserSession;

class IntegralLoadCallback implements TaskCallback {
	final GameIntegralListActivity activity;
	private final boolean refresh;
	private final ResponseResult response;
	private final int page;

	IntegralLoadCallback(GameIntegralListActivity activity,
			boolean refresh, ResponseResult response, int page) {
		this.activity = activity;
		this.refresh = refresh;
		this.response = response;
		this.page = page;
	}

	@Override
	public void onSuccess() {
		activity.refreshView.resetHeader();
		// A refresh restarts paging at 1 before the increment below, so a successful refresh
		// leaves page at 2 for the next scroll load.
		if (refresh) {
			activity.page = 1;
		}
		if (response.status == 1000) {
			activity.page = activity.page + 1;

			activity.loginView.setVisibility(View.GONE);
			if (UserSession.integralList.size() == 0) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
				activity.refreshView.setVisibility(View.VISIBLE);
			}

			activity.hasMore = true;
			activity.errorView.setVisibility(View.GONE);
			// The adapter is built once over UserSession.integralList; later pages only call
			// notifyDataSetChanged on it.
			if (activity.adapter == null) {
				activity.adapter = activity.new IntegralAdapter(activity,
						UserSession.integralList);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		} else if (response.status == 1003) {
			activity.loginView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.GONE);
			activity.reloginMessage = response.message;
			activity.handleRelogin(activity.reloginMessage);
		} else {
			activity.loginView.setVisibility(View.GONE);
			// This is the page sent with the request, not the activity counter: another status on
			// a later page keeps the list visible, while on the first page it shows the empty
			// view.
			if (page > 1) {
				activity.emptyView.setVisibility(View.GONE);
				activity.refreshView.setVisibility(View.VISIBLE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.refreshView.setVisibility(View.GONE);
			}

			activity.hasMore = false;
			activity.errorView.setVisibility(View.VISIBLE);
		}
		activity.isLoading = false;
		activity.loadingMoreView.setVisibility(View.GONE);
	}

	@Override
	public void onFailure() {
		activity.refreshView.resetHeader();
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.failure), Toast.LENGTH_SHORT)
				.show();
		activity.hasMore = false;
		activity.isLoading = false;
		activity.loadingMoreView.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.VISIBLE);
		activity.refreshView.setVisibility(View.GONE);
		activity.loginView.setVisibility(View.GONE);
	}
}
