/*
 * Ends one page load of the panic buying list: on 1000 it shows the goods in
 * UserSession.goodsCache, creating the adapter on the first success and refreshing it after that,
 * then forwards the answer's code to the fragment's callback handler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.mx.store45142.R;

import adapter.GoodsListAdapter;
import callback.TaskCallback;
import session.UserSession;
import task.OneListTask;

class OneListCallback implements TaskCallback {
	final PanicBuyingFragment owner;
	private final OneListTask task;
	/** "" for the first page. */
	private final String start;

	OneListCallback(PanicBuyingFragment fragment, OneListTask task, String start) {
		owner = fragment;
		this.task = task;
		this.start = start;
	}

	@Override
	public void onSuccess() {
		if (task.resultCode == 1000) {
			owner.noDataLayout.setVisibility(View.GONE);
			if (owner.adapter == null) {
				owner.adapter = new GoodsListAdapter(owner.context, UserSession.goodsCache);
				owner.goodsList.setAdapter(owner.adapter);
			} else {
				owner.adapter.notifyDataSetChanged();
			}
		} else if (start.equals("")) {
			owner.noDataLayout.setVisibility(View.VISIBLE);
		}
		owner.callbackHandler.sendEmptyMessage(task.resultCode);
	}

	@Override
	public void onFailure() {
		Toast.makeText(owner.context, owner.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		// Code 0 tells the handler that the request failed.
		owner.callbackHandler.sendEmptyMessage(0);
	}
}
