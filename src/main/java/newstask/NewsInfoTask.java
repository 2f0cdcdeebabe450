/*
 * Posts its parameters to the API address and records the code and message for every answer. The
 * result map is kept only on 1000, so this one class serves whichever request the caller encodes.
 */
package newstask;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** NEWINFO (one news item) and ZAN (a like). */
public class NewsInfoTask extends RequestLoader {
	public int statusCode;
	public String message;
	public DataMap<String, Object> resultMap;

	public NewsInfoTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		this.message = message;
		if (code == 1000) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
