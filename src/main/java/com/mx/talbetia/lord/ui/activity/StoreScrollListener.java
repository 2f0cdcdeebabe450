/*
 * Loads more new goods when the store-home list comes to rest on its last row. It passes the id of
 * the last goods in UserSession.newGoodsList to the fragment's NEWGOOD request. The fragment's
 * refreshable flag gates this, so one stop starts at most one request until something sets the
 * flag back to true.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import session.UserSession;

/** At the end of the store home's list, asks for the new goods after the last one shown. */
class StoreScrollListener implements AbsListView.OnScrollListener {
	final StoreHomeFragment fragment;

	StoreScrollListener(StoreHomeFragment storeHomeFragment) {
		fragment = storeHomeFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All four must hold: idle state, last row visible, refreshable, and a non-empty list,
		// which supplies the anchor id.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && fragment.refreshable
				&& UserSession.newGoodsList != null && UserSession.newGoodsList.size() != 0) {
			// Cleared before requesting, so the next idle events do not start duplicate requests.
			fragment.refreshable = false;
			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.requestAction(fragment.context,
					UserSession.newGoodsList.get(UserSession.newGoodsList.size() - 1).get("id").toString(), "",
					"NEWGOOD", null, false);
		}
	}
}
