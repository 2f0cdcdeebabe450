/*
 * Posts to ApiConfig.apiUrl and keeps the code, plus the result when it is a map, for the caller's
 * callback.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** WX: the mall's news and movie addresses. */
public class WxInfoTask extends RequestLoader {
	public int statusCode;
	public DataMap<String, Object> resultMap;

	public WxInfoTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		// A non-map result leaves resultMap unchanged.
		if (result instanceof DataMap) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
