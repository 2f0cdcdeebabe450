/*
 * Posts the request body to ApiConfig.apiUrl. It keeps the answer's code and, when the result is a
 * map, that map, for the caller's callback.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;

/** ORDERSTATUS: the user's order counts. */
public class UserInfoTask extends RequestLoader {
	public int statusCode;
	public DataMap<String, Object> resultMap;

	public UserInfoTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		// Any result that is not a map leaves resultMap as it was.
		if (result instanceof DataMap) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
