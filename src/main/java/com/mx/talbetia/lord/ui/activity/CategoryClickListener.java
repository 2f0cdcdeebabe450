/*
 * Turns a tap on a top-level category row into a sub-category load: the tapped position picks a
 * map from the fragment's categories list, and that map's "id" goes to refreshDetails with true.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a top-level category loads its sub-categories. */
class CategoryClickListener implements AdapterView.OnItemClickListener {
	final CategoryFragment fragment;

	CategoryClickListener(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.refreshDetails(true, fragment.categories.get(position).get("id").toString());
	}
}
