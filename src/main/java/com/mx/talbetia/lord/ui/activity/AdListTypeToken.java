/*
 * Subclassing TypeToken captures this nested generic type, which RequestEncoder.decode uses only
 * as the target of its cast.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import data.DataMap;

/** The cached ad list, {"result": [{"picture", "link"}, ...]}. */
class AdListTypeToken extends TypeToken<DataMap<String, ArrayList<DataMap<String, String>>>> {
	final HomeShopActivity owner;

	AdListTypeToken(HomeShopActivity homeShopActivity) {
		owner = homeShopActivity;
	}
}
