/*
 * Posts to ApiConfig.apiUrl and keeps the code, plus the result when it is a list, for the
 * caller's callback.
 */
package task;

import android.content.Context;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** LOCATION: the areas of the area picker. */
public class LocationTask extends RequestLoader {
	public int statusCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public LocationTask(String message, Context context, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		// A non-list result leaves resultList unchanged.
		if (result instanceof ArrayList) {
			resultList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
