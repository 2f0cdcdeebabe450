/*
 * Runs a blocking EVENT request for the configured mid and uid and keeps its answer for
 * StoreHomeFragment. It encodes the request, posts it to ApiConfig.apiUrl and decodes the reply
 * into a DataMap. Only when the reply's "result" is itself a map does that map become the
 * fragment's eventInfo, which DelayedLoadTask later reads on the main thread.
 */
package com.mx.talbetia.lord.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import api.ApiConfig;
import config.AppConfig;
import data.DataMap;
import request.RequestLoader;

/** Off the main thread: asks for the store's event and keeps it in eventInfo. */
class EventTask implements Runnable {
	final StoreHomeFragment fragment;

	EventTask(StoreHomeFragment storeHomeFragment) {
		fragment = storeHomeFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		param.put("uid", AppConfig.uid);
		Map<String, Object> eventMap = new HashMap<String, Object>();
		eventMap.put("request", "EVENT");
		eventMap.put("param", param);
		// Any IOException or runtime error from posting or decoding is swallowed, leaving
		// eventInfo as it was, so DelayedLoadTask then shows no picture.
		try {
			DataMap<String, Object> answer = RequestEncoder.decode(
					RequestLoader.post(ApiConfig.apiUrl, RequestEncoder.encode(eventMap)),
					new TypeToken<DataMap<String, Object>>() {
					});
			// The instanceof check also fails for a null or non-map result, so eventInfo is only
			// replaced by a real map.
			if (answer.get("result") instanceof DataMap) {
				fragment.eventInfo = (DataMap<String, Object>) answer.get("result");
			}
		} catch (IOException | RuntimeException e) {
		}
	}
}
