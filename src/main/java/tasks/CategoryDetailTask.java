/*
 * Posts to ApiConfig.apiUrl and keeps the code. The result map is kept only on code 1000, for the
 * caller to read the sub-categories and billboard.
 */
package tasks;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** TYPETWO: the sub-categories ("son") and the billboard ("ad_img", "ad_url") of one category. */
public class CategoryDetailTask extends RequestLoader {
	public int resultCode;
	public DataMap<String, Object> resultMap;

	public CategoryDetailTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			// A non-map result with code 1000 throws on this cast, which makes RequestLoader call
			// onFailure.
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
