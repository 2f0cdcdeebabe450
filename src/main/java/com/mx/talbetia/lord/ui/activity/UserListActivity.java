/*
 * Base for screens that list the logged-in user's rows from one request. A subclass calls showList
 * with a title resource, a request name and two column keys. showList sets the layout and sends
 * the request with the mall id and the user's token. Each answered row then shows its two columns
 * in a two-line list item. The activity is its own task callback, item-click listener and
 * return-button listener; item clicks are left to each subclass.
 */
package com.mx.talbetia.lord.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.store45142.R;

import java.util.HashMap;

import callback.TaskCallback;
import config.AppConfig;
import ordertask.OrderRequestTask;
import session.UserSession;

/** A list of the logged-in user's rows from one request, each showing two of its texts. */
abstract class UserListActivity extends BaseActivity implements TaskCallback, AdapterView.OnItemClickListener, View.OnClickListener {
	ListView listView;
	OrderRequestTask task;
	private String[] columns;

	/**
	 * The columns are kept for onSuccess and map in order to text1 and text2.
	 */
	void showList(int title, String request, String... columns) {
		this.columns = columns;
		setContentView(R.layout.panic_list);
		((TextView) findViewById(R.id.the_title)).setText(getString(title));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.panic_list_view);
		listView.setEmptyView(findViewById(R.id.panic_list_empty));
		listView.setOnItemClickListener(this);

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		// Reads the token from UserSession.userInfo, so a logged-in user is required.
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("request", request);
		map.put("param", param);
		// The encoded map has the shape {"request": request, "param": {"mid", "token"}}.
		task = new OrderRequestTask("", this, null, RequestEncoder.encode(map));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		// A 1001 status shows nothing, leaving the empty view. A 1000 status with a null list, or
		// any other status, shows the server message.
		if (task.statusCode == 1000 && task.resultList != null) {
			listView.setAdapter(new SimpleAdapter(this, task.resultList, android.R.layout.simple_list_item_2,
					columns, new int[] { android.R.id.text1, android.R.id.text2 }));
		} else if (task.statusCode != 1001) {
			Toast.makeText(this, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// Only the return button is registered with this listener, so any click here closes the
		// screen.
		finish();
	}
}
