/*
 * When tapped, opens HtmlActivity from the category fragment with the detail result's "ad_url". It
 * does nothing when that URL is missing or empty.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

import tasks.CategoryDetailTask;

/** The category billboard opens the page its "ad_url" points to. */
class BillboardClickListener implements View.OnClickListener {
	final CategoryDetailCallback callback;
	private final CategoryDetailTask task;

	BillboardClickListener(CategoryDetailCallback callback, CategoryDetailTask task) {
		this.callback = callback;
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// The task's resultMap must already be filled when the billboard is tapped.
		if (task.resultMap.get("ad_url") != null && !task.resultMap.get("ad_url").equals("")) {
			Intent intent = new Intent(callback.fragment.context, HtmlActivity.class);
			intent.putExtra("addressUrl", task.resultMap.get("ad_url").toString());
			callback.fragment.startActivity(intent);
		}
	}
}
