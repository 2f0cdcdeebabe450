/*
 * Plays the click animation with factor 0.97 on the category tab's search bar, then starts the
 * search screen from the fragment.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;

import com.mx.talbetia.lord.ui.view.ImageLoader;

/** The category tab's search bar: opens the search page. */
class SearchClickListener implements View.OnClickListener {
	final CategoryFragment fragment;

	SearchClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.playClickAnimation(fragment.searchLayout, 0.97f);
		fragment.startActivity(new Intent(fragment.context, SearchActivity.class));
	}
}
