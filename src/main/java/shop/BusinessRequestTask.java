/*
 * Posts to ApiConfig.apiUrl and keeps the answer's code. The result map is kept only when the code
 * is 1000, for the caller to read in its callback.
 */
package shop;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** BUSINESS: the shop's row (phone, address, "open" is "1" while it is open). */
public class BusinessRequestTask extends RequestLoader {
	public int resultCode;
	public DataMap<String, Object> resultMap;

	public BusinessRequestTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			// If code 1000 comes with a result that is not a map, this cast throws and
			// RequestLoader reports onFailure.
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
