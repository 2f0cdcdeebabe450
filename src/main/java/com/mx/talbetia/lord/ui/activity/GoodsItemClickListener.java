package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import data.DataMap;

/**
 * A goods list's row (home, store home, the goods list): opens its details with "gid" and "pid". The
 * list's headers and footers carry no goods and open nothing.
 */
class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof DataMap) {
			DataMap<?, ?> goods = (DataMap<?, ?>) item;
			Intent intent = new Intent(parent.getContext(), GoodsDetailsActivity.class);
			intent.putExtra("gid", goods.get("id").toString());
			intent.putExtra("pid", (String) goods.get("pid"));
			parent.getContext().startActivity(intent);
		}
	}
}
