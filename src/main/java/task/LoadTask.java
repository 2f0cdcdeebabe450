/*
 * Posts to ApiConfig.apiUrl and keeps the code, plus the result when it is a map, in the public
 * fields status and result.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** STOREINFO: the store shown, with the user's collect flag. */
public class LoadTask extends RequestLoader {
	public int status;
	public DataMap<String, Object> result;

	public LoadTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		if (result instanceof DataMap) {
			// The field is named like the parameter, so this is needed to reach it.
			this.result = (DataMap<String, Object>) result;
		}
	}
}
