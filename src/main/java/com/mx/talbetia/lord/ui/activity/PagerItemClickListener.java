package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.view.View;

import com.mx.store45142.R;

/** A tap on a goods picture opens the graphic details, as their own entry does. */
class PagerItemClickListener implements View.OnClickListener {
	final GoodsDetailsActivity.ProductImagePagerAdapter adapter;
	private final int position;

	PagerItemClickListener(GoodsDetailsActivity.ProductImagePagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		((Activity) adapter.views.get(position).getContext()).findViewById(R.id.graphic_details).performClick();
	}
}
