package com.mx.talbetia.lord.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import config.AppConfig;
import data.DataMap;

/** Opens a shop's store page or a type's goods list from a list of shops or types. */
public class ActivityNavigator {

	/** The shop at index becomes AppConfig.uid; closing, when given, is finished once the page opens. */
	public static void openShopPage(int index, Context context, Class<?> target, String from,
			ArrayList<DataMap<String, Object>> shops, Activity closing) {
		AppConfig.uid = shops.get(index).get("uid").toString();
		Intent intent = new Intent(context, target);
		intent.putExtra("FROM_LAY", from);
		intent.putExtra("store_name", shops.get(index).get("name").toString());
		context.startActivity(intent);
		if (closing != null) {
			closing.finish();
		}
	}

	/** The goods list of the type at index: its id as "type" and its name as "title". */
	public static void openProductPage(int index, Context context, Class<?> target, String from,
			ArrayList<DataMap<String, Object>> types) {
		Intent intent = new Intent(context, target);
		intent.putExtra("FROM_LAY", from);
		intent.putExtra("type", types.get(index).get("id").toString());
		intent.putExtra("title", types.get(index).get("name").toString());
		context.startActivity(intent);
	}
}
