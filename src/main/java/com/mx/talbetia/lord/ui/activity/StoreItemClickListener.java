/*
 * Click handler for one recommended goods on the store home. It plays a short shrink animation on
 * the item view, then opens the goods-details screen with the row's id as "gid". The list and
 * position are captured at construction, so the row opened is whatever sits at that index when the
 * click happens.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

import java.util.ArrayList;

import data.DataMap;

/** A recommended goods of the store home: opens its details. */
class StoreItemClickListener implements View.OnClickListener {
	final StoreHomeFragment fragment;
	private final ArrayList<DataMap<String, Object>> items;
	private final int position;
	private final View view;
	private final Context context;

	StoreItemClickListener(StoreHomeFragment fragment, ArrayList<DataMap<String, Object>> items,
			int position, View view, Context context) {
		this.fragment = fragment;
		this.items = items;
		this.position = position;
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Animates the view given at construction rather than the clicked v.
		ImageLoader.playClickAnimation(view, 0.95f);
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		// A row without "id" throws here.
		intent.putExtra("gid", items.get(position).get("id").toString());
		fragment.startActivity(intent);
	}
}
