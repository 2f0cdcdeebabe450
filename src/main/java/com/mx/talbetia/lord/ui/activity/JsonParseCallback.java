package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;

import data.DataMap;

/** The type the banner answer is read as: one DataMap. */
class JsonParseCallback extends TypeToken<DataMap<String, Object>> {
	final MallHomeFragment owner;

	JsonParseCallback(MallHomeFragment fragment) {
		super();
		owner = fragment;
	}
}
