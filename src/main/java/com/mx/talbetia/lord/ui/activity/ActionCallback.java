package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import adapters.CategoryAdapter;
import callback.TaskCallback;
import session.UserSession;
import task.ActionRequestTask;

/** NEWGOOD: shows the store's new goods; 1001 means there are no (more). */
class ActionCallback implements TaskCallback {
	final StoreHomeFragment fragment;
	private final String request;
	private final Context context;
	private final ActionRequestTask task;

	ActionCallback(StoreHomeFragment storeHomeFragment, String request, Context context, ActionRequestTask actionTask) {
		fragment = storeHomeFragment;
		this.request = request;
		this.context = context;
		task = actionTask;
	}

	@Override
	public void onSuccess() {
		fragment.refreshView.resetHeader();
		fragment.loadingLayout.setVisibility(View.GONE);
		showList();
		if (task.status == 1000) {
			// Scrolling to the end may ask for the next page again.
			fragment.refreshable = true;
			fragment.noGoodsText.setVisibility(View.GONE);
		} else {
			fragment.noGoodsText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure() {
		fragment.refreshView.resetHeader();
		fragment.loadingLayout.setVisibility(View.GONE);
		showList();
		Toast.makeText(context, context.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	/** The list's adapter, set once over the new goods, so that its header shows even without goods. */
	private void showList() {
		if (fragment.categoryAdapter == null) {
			fragment.categoryAdapter = new CategoryAdapter(context, UserSession.newGoodsList, "HomeStoreActivity");
			fragment.listView.setAdapter(fragment.categoryAdapter);
		} else {
			fragment.categoryAdapter.notifyDataSetChanged();
		}
	}
}
