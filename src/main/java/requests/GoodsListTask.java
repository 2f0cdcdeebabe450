/*
 * Posts to ApiConfig.apiUrl. On code 1000 it appends the returned page to the shared
 * UserSession.goodsList, creating the list on first use, so pages pile up until some other code
 * resets it.
 */
package requests;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** GOODSLIST: one page of goods, appended to UserSession.goodsList. */
public class GoodsListTask extends RequestLoader {
	public int resultCode;

	public GoodsListTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			if (UserSession.goodsList == null) {
				UserSession.goodsList = new ArrayList<DataMap<String, Object>>();
			}
			// A null or non-list result throws at this line, and RequestLoader then calls
			// onFailure instead of onSuccess.
			UserSession.goodsList.addAll((ArrayList<DataMap<String, Object>>) result);
		}
	}
}
