package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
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
import data.DataMap;
import ordertask.OrderRequestTask;
import session.UserSession;

/** The user's addresses (ADDRESSLIST); a tap picks one into UserSession.selectedAddress and closes. */
public class AddressActivity extends BaseActivity implements TaskCallback, AdapterView.OnItemClickListener, View.OnClickListener {
	ListView listView;
	private OrderRequestTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panic_list);
		((TextView) findViewById(R.id.the_title)).setText(getString(R.string.shipping_address));
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.panic_list_view);
		listView.setEmptyView(findViewById(R.id.panic_list_empty));
		listView.setOnItemClickListener(this);

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "ADDRESSLIST");
		request.put("param", param);
		task = new OrderRequestTask("", this, null, RequestEncoder.encode(request));
		task.execute(this);
	}

	@Override
	public void onSuccess() {
		if (task.statusCode == 1000 && task.resultList != null) {
			listView.setAdapter(new SimpleAdapter(this, task.resultList, android.R.layout.simple_list_item_2,
					new String[] { "receiver", "address" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		} else if (task.statusCode != 1001) {
			Toast.makeText(this, task.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataMap<String, Object> row = task.resultList.get(position);
		DataMap<String, String> address = new DataMap<String, String>();
		for (String key : new String[] { "receiver", "phone", "address", "aid" }) {
			address.put(key, (String) row.get(key));
		}
		UserSession.selectedAddress = address;
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
