/*
 * Shows the user's integral list from GAMELIST, a page at a time. onCreate wires the views,
 * empties the shared UserSession.integralList and asks for the first page. loadIntegralList builds
 * the request and hands the answer to IntegralLoadCallback. The refresh and scroll listeners call
 * it again, using isLoading, page and hasMore to avoid overlapping loads. IntegralAdapter draws
 * each row's name and picture.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.talbetia.lord.ui.view.NewPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

import config.AppConfig;
import data.DataMap;
import game.ResponseResult;
import session.UserSession;

/** The integral list (GAMELIST), paged by the last row's id; pull to refresh, more at the end. */
public class GameIntegralListActivity extends BaseActivity {
	NewPullToRefreshView refreshView;
	ListView listView;
	View emptyView, errorView, loginView, loadingMoreView;
	TextView loginText;
	IntegralAdapter adapter;
	/** The next page to ask for. */
	int page = 1;
	boolean hasMore = true;
	boolean isLoading;
	String reloginMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_integral_list);
		refreshView = (NewPullToRefreshView) findViewById(R.id.me_integral_refresh);
		listView = (ListView) findViewById(R.id.me_integral_list);
		emptyView = findViewById(R.id.me_integral_empty);
		errorView = findViewById(R.id.me_integral_error);
		loginView = findViewById(R.id.me_integral_login);
		loginText = (TextView) findViewById(R.id.me_integral_login_text);
		loadingMoreView = findViewById(R.id.me_integral_loading_more);
		refreshView.setOnHeaderRefreshListener(new IntegralRefreshListener(this));
		listView.setOnScrollListener(new IntegralScrollListener(this));
		findViewById(R.id.me_integral_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GameIntegralListActivity.this, LoginActivity.class));
			}
		});
		// A fresh shared list each time the screen opens, so rows from an earlier visit are not
		// shown again.
		UserSession.integralList = new ArrayList<DataMap<String, Object>>();
		// The first load is marked as running before it starts, so scrolling cannot start a second
		// one at the same time.
		isLoading = true;
		// The first page goes out with an empty lastId, no message and no container.
		loadIntegralList("", "", page, null, false);
	}

	/** Asks for the rows after lastId ("" for the first page); refresh restarts the page count. */
	void loadIntegralList(String lastId, String message, int page, ViewGroup container, boolean refresh) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("mid", AppConfig.mid);
		// A signed-out user sends an empty token rather than null.
		param.put("token", UserSession.userInfo == null ? "" : UserSession.userInfo.get("token"));
		param.put("id", lastId);
		param.put("page", String.valueOf(page));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "GAMELIST");
		request.put("param", param);
		// The last argument is true only for the first page, where lastId is "".
		ResponseResult task = new ResponseResult(message, this, container, RequestEncoder.encode(request), lastId.length() == 0);
		// The callback gets refresh and page, so it can replace or extend the list and move the
		// page count on.
		task.execute(new IntegralLoadCallback(this, refresh, task, page));
	}

	/** The login has expired: the login view shows the server's message. */
	void handleRelogin(String message) {
		loginText.setText(message);
	}

	class IntegralAdapter extends BaseAdapter {
		final Activity activity;
		final Context context;
		final ArrayList<DataMap<String, Object>> list;

		IntegralAdapter(Activity activity, ArrayList<DataMap<String, Object>> list) {
			this.activity = activity;
			this.context = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's position is its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is given; a recycled one is rebound
				// below.
				convertView = getLayoutInflater().inflate(R.layout.me_integral_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.me_integral_item_name)).setText(list.get(position).get("name").toString());
			ImageLoader.displayImage(list.get(position).get("picture").toString(),
					(ImageView) convertView.findViewById(R.id.me_integral_item_picture), ImageView.ScaleType.CENTER_CROP);
			// A new listener is set on each bind, so a recycled row opens the item now at its
			// position rather than the one it showed before.
			convertView.setOnClickListener(new IntegralItemClickListener(this, position));
			return convertView;
		}
	}
}
