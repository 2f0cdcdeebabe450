package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import com.mx.store45142.R;

import java.util.ArrayList;

import adapters.GoodsAdapter;
import callback.TaskCallback;
import data.DataMap;
import session.UserSession;
import task.GoodsSortTask;

/**
 * Puts a GOODSORT page into UserSession.goodsSortData (page 1 replaces it) and the home goods
 * list. 1001 ends the paging and shows "no more"; a failure takes the page back so it is asked again.
 * The list gets its adapter after any answer, so that its header shows.
 */
class GoodsSortCallback implements TaskCallback {
	final MallHomeFragment fragment;
	private final GoodsSortTask task;

	GoodsSortCallback(MallHomeFragment fragment, GoodsSortTask task) {
		this.fragment = fragment;
		this.task = task;
	}

	@Override
	public void onSuccess() {
		fragment.goodsSortRequested = false;
		fragment.loadingContainer.setVisibility(View.GONE);
		fragment.pullToRefreshView.onRefreshComplete(null);
		if (task.resultCode == 1000) {
			if (UserSession.goodsSortData == null) {
				UserSession.goodsSortData = new ArrayList<DataMap<String, Object>>();
			}
			if (fragment.goodsSortPage == 1) {
				UserSession.goodsSortData.clear();
			}
			UserSession.goodsSortData.addAll(task.resultList);
		} else if (task.resultCode == 1001) {
			fragment.refreshEnabled = false;
			fragment.noGoodsText.setVisibility(View.VISIBLE);
		}
		showList();
	}

	@Override
	public void onFailure() {
		fragment.goodsSortRequested = false;
		fragment.loadingContainer.setVisibility(View.GONE);
		fragment.pullToRefreshView.onRefreshComplete(null);
		fragment.goodsSortPage--;
		showList();
		Toast.makeText(fragment.context, R.string.failure, Toast.LENGTH_SHORT).show();
	}

	/** The list's adapter, set once over goodsSortData, so that its header shows even without goods. */
	private void showList() {
		if (fragment.goodsListView.getAdapter() == null) {
			if (UserSession.goodsSortData == null) {
				UserSession.goodsSortData = new ArrayList<DataMap<String, Object>>();
			}
			fragment.goodsListView.setAdapter(new GoodsAdapter(fragment.context, UserSession.goodsSortData));
		} else {
			((BaseAdapter) ((HeaderViewListAdapter) fragment.goodsListView.getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged();
		}
	}
}
