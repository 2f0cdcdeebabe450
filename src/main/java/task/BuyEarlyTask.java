/*
 * Posts to ApiConfig.apiUrl. On code 1000 it replaces UserSession.buyEarlyList with the returned
 * list, so unlike the paged tasks nothing is appended.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** BUYEARLY: the early-purchase items, kept in UserSession.buyEarlyList. */
public class BuyEarlyTask extends RequestLoader {
	public int resultCode;

	public BuyEarlyTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			// A null result with code 1000 sets the list to null. A non-list result throws, and
			// RequestLoader turns that into onFailure.
			UserSession.buyEarlyList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
