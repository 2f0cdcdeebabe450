/*
 * Posts to ApiConfig.apiUrl and keeps the code. The result list is kept only on code 1000.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** WEEK: the store's recommended goods. */
public class WeekRequestTask extends RequestLoader {
	public int status;
	public ArrayList<DataMap<String, Object>> resultList;

	public WeekRequestTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		if (code == 1000) {
			// A non-list result with code 1000 throws here, and the callback gets onFailure.
			resultList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
