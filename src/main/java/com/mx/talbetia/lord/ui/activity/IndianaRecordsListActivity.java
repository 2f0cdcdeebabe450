/*
 * Reuses UserListActivity's list screen for the ONERECORD request, with the indiana_records title
 * and the keys "name" and "status". A tapped record opens MyPBCheckOrderActivity with its "bid",
 * but only when its "won" is "1".
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mx.store45142.R;

import data.DataMap;

/** The user's panic-buy records (ONERECORD); a won one opens its check-order screen in address mode. */
public class IndianaRecordsListActivity extends UserListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showList(R.string.indiana_records, "ONERECORD", "name", "status");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes task.resultList directly, so the list's rows must match that list
		// one to one.
		DataMap<String, Object> record = task.resultList.get(position);
		// Any other "won" value, including a missing one, makes the tap do nothing.
		if ("1".equals(record.get("won"))) {
			Intent intent = new Intent(this, MyPBCheckOrderActivity.class);
			intent.putExtra("bid", (String) record.get("bid"));
			startActivity(intent);
		}
	}
}
