/*
 * Loads the next page of the integral list when scrolling stops on the last row. The id of the
 * current last item is passed as the cursor, and hasMore with isLoading keeps another request from
 * starting until IntegralLoadCallback clears the flag.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

class IntegralScrollListener implements AbsListView.OnScrollListener {
	final GameIntegralListActivity activity;

	IntegralScrollListener(GameIntegralListActivity gameIntegralListActivity) {
		activity = gameIntegralListActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到屏幕最后一行时执行网络请求
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& UserSession.integralList != null && activity.hasMore && !activity.isLoading
				&& UserSession.integralList.size() != 0
				&& UserSession.integralList.get(UserSession.integralList.size() - 1).get("id") != null
				&& !UserSession.integralList.get(UserSession.integralList.size() - 1).get("id")
						.equals("")) {
			// Set before the request so a second idle event at the bottom is ignored while this
			// page is in flight.
			activity.isLoading = true;
			activity.loadingMoreView.setVisibility(View.VISIBLE);
			activity.loadIntegralList(UserSession.integralList.get(UserSession.integralList.size() - 1).get("id")
					.toString(), null, activity.page, null, false);
		}

	}
}
