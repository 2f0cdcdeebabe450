/*
 * Posts to ApiConfig.apiUrl. On code 1000 it replaces UserSession.storeCategoryCache with the
 * returned categories, and keeps every code in status.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** STORETYPE: the store's categories, kept in UserSession.storeCategoryCache. */
public class StoreTypeRequestTask extends RequestLoader {
	public int status;

	public StoreTypeRequestTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		if (code == 1000) {
			// A null result sets the cache to null. A non-list result throws here, and
			// RequestLoader reports onFailure.
			UserSession.storeCategoryCache = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
