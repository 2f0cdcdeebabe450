package com.mx.talbetia.lord.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mx.store45142.R;
import com.mx.talbetia.lord.common.util.PreferenceHelper;
import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.util.ArrayList;
import java.util.HashMap;

import callback.TaskCallback;
import cart.CartListTask;
import config.AppConfig;
import data.DataMap;
import session.UserSession;

/**
 * The cart tab: the logged-in user's goods with price and count (CARTLIST), which also set the
 * account's cart count pref, loaded when the main window resumes and when the tab is shown. An
 * empty cart, or a guest, shows a button that asks for the home tab.
 */
public class ShoppingCartFragment extends Fragment {
	private CartActionListener listener;
	ListView cartList;
	View emptyView;

	public interface CartActionListener {
		void onCartAction(int value);
	}

	public void setCartActionListener(CartActionListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cart_page, container, false);
		view.findViewById(R.id.left_return_btn).setVisibility(View.INVISIBLE);
		((TextView) view.findViewById(R.id.the_title)).setText(R.string.cart_title);
		cartList = (ListView) view.findViewById(R.id.cart_list);
		emptyView = view.findViewById(R.id.cart_empty);
		view.findViewById(R.id.cart_go_shopping).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCartAction(0);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadCart();
	}

	/** Asks for the cart of the logged-in user; a guest sees the empty cart. */
	void loadCart() {
		if (UserSession.userInfo == null || UserSession.userInfo.get("token") == null
				|| UserSession.userInfo.get("token").length() == 0) {
			show(null);
			return;
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		param.put("token", UserSession.userInfo.get("token"));
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "CARTLIST");
		request.put("param", param);
		final CartListTask task = new CartListTask("", getActivity(), null, RequestEncoder.encode(request));
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				ArrayList<DataMap<String, Object>> items = task.resultCode == 1000 ? task.resultList : null;
				int count = 0;
				for (int i = 0; items != null && i < items.size(); i++) {
					count += Integer.parseInt(items.get(i).get("count").toString());
				}
				String account = PreferenceHelper.getInstance().getPreferences().getString("phone_account", "");
				PreferenceHelper.getInstance().getEditor().putInt(account, count).commit();
				show(items);
			}

			@Override
			public void onFailure() {
				Toast.makeText(getActivity(), R.string.failure, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Lists the goods, or shows the empty cart. */
	void show(ArrayList<DataMap<String, Object>> items) {
		cartList.setAdapter(items == null ? null : new SimpleAdapter(getActivity(), items, R.layout.cart_item,
				new String[] { "name", "price", "count" },
				new int[] { R.id.cart_item_name, R.id.cart_item_price, R.id.cart_item_count }));
		emptyView.setVisibility(items == null ? View.VISIBLE : View.GONE);
	}
}
