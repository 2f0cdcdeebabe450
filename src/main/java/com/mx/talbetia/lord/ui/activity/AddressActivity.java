/*
 * Lists the user's addresses through UserListActivity, using the "receiver" and "address" fields.
 * A tap copies the picked row into UserSession.selectedAddress and closes the screen.
 */
package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mx.store45142.R;

import data.DataMap;
import session.UserSession;

/** The user's addresses (ADDRESSLIST); a tap picks one into UserSession.selectedAddress and closes. */
public class AddressActivity extends UserListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showList(R.string.shipping_address, "ADDRESSLIST", "receiver", "address");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same result list that the screen shows.
		DataMap<String, Object> row = task.resultList.get(position);
		DataMap<String, String> address = new DataMap<String, String>();
		// Only these four keys are copied, each cast to String; a missing key is stored as null.
		for (String key : new String[] { "receiver", "phone", "address", "aid" }) {
			address.put(key, (String) row.get(key));
		}
		UserSession.selectedAddress = address;
		finish();
	}
}
