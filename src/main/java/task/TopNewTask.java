/*
 * Posts to ApiConfig.apiUrl and keeps the code, plus the result when it is a list, for the
 * caller's callback.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** TOPNEW: the panic-buy headlines. */
public class TopNewTask extends RequestLoader {
	public int resultCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public TopNewTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		// Whatever the code, a list result is kept and anything else leaves resultList unchanged.
		if (result instanceof ArrayList) {
			resultList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
