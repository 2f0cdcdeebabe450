/*
 * Posts to ApiConfig.apiUrl and keeps the code and the result list for the caller, whatever the
 * code is.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** GOODSORT: one page of the mall's goods for the home list. */
public class GoodsSortTask extends RequestLoader {
	public int resultCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public GoodsSortTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		// The cast runs even when the code is not 1000. A null result gives a null list, and a
		// non-list result throws, which leads to onFailure.
		resultList = (ArrayList<DataMap<String, Object>>) result;
	}
}
