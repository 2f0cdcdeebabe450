/*
 * Posts the request body to ApiConfig.apiUrl. It keeps the answer's code and, when the result is a
 * map, that map, for the caller to read from its callback.
 */
package request;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;

/** MONEY: the user's pay type and gold total. */
public class AsyncRequestTask extends RequestLoader {
	public int statusCode;
	public DataMap<String, Object> resultMap;

	public AsyncRequestTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		// A result that is not a map leaves resultMap unchanged, which is null on a new task.
		if (result instanceof DataMap) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
