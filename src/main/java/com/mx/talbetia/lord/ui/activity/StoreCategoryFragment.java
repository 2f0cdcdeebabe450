/*
 * Shows a store's categories in a list built from UserSession.storeCategoryCache: the view uses
 * the cache when it is filled, otherwise it sends a STORETYPE request and sets the adapter once
 * that answers 1000. A tap turns the tapped row's map into a goods list intent, and the back
 * button is passed to the host through the action listener.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.util.RequestEncoder;
import com.mx.talbetia.lord.ui.view.ImageLoader;
import com.mx.store45142.R;

import java.util.HashMap;
import java.util.Map;

import adapters.RowAdapter;
import callback.TaskCallback;
import config.AppConfig;
import data.DataMap;
import session.UserSession;
import task.StoreTypeRequestTask;

/**
 * The store page's second tab: the store's categories (STORETYPE); a tap opens that category's
 * goods list.
 */
public class StoreCategoryFragment extends Fragment {
	private ActionListener listener;
	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.store_category_page, container, false);
		View backButton = rootView.findViewById(R.id.left_return_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host must call setActionListener before the back button is pressed, or this
				// throws NullPointerException.
				listener.onAction(0);
			}
		});
		TextView titleName = (TextView) rootView.findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(R.string.category);
		listView = (ListView) rootView.findViewById(R.id.store_category_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the shared cache, so the adapter's rows must stay in cache
				// order.
				startActivity(goodsListIntent(getActivity(), UserSession.storeCategoryCache.get(position)));
			}
		});
		// Only a null cache triggers the request; a filled one, even an empty one, is shown at
		// once without asking again.
		if (UserSession.storeCategoryCache == null) {
			loadTypes();
		} else {
			listView.setAdapter(new TypeAdapter());
		}
		return rootView;
	}

	private void loadTypes() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("uid", AppConfig.uid);
		Map<String, Object> typeMap = new HashMap<String, Object>();
		typeMap.put("request", "STORETYPE");
		typeMap.put("param", param);
		final StoreTypeRequestTask task = new StoreTypeRequestTask("", getActivity(), null,
				RequestEncoder.encode(typeMap), false);
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				// The adapter reads UserSession.storeCategoryCache rather than anything from the
				// task, so a 1000 answer shows whatever the cache holds at that moment; other
				// codes and failures leave the list empty.
				if (task.status == 1000) {
					listView.setAdapter(new TypeAdapter());
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** The goods list of one store category. */
	static Intent goodsListIntent(Context context, DataMap<String, Object> type) {
		Intent intent = new Intent(context, CommonGoodsListActivity.class);
		intent.putExtra("FROM_LAY", "store_category");
		// The "id" and "name" entries must both be present, since a missing one throws on
		// toString.
		intent.putExtra("id", type.get("id").toString());
		intent.putExtra("title", type.get("name").toString());
		return intent;
	}

	public void setActionListener(ActionListener actionListener) {
		listener = actionListener;
	}

	/** Value 0: back. */
	public interface ActionListener {
		void onAction(int value);
	}

	private class TypeAdapter extends RowAdapter {

		TypeAdapter() {
			super(getActivity(), UserSession.storeCategoryCache, R.layout.store_category_item);
		}

		@Override
		protected void bind(View row, DataMap<String, Object> type) {
			((TextView) row.findViewById(R.id.store_category_item_name)).setText(type.get("name").toString());
			// Each row loads its picture from the "picture" entry's string; a missing entry throws
			// just as a missing name does.
			ImageLoader.displayImage(type.get("picture").toString(),
					(ImageView) row.findViewById(R.id.store_category_item_image), null);
		}
	}
}
