/*
 * Posts to ApiConfig.apiUrl. On code 1000 it appends the page to the shared
 * UserSession.newGoodsList, creating the list the first time, so each call adds to what earlier
 * pages left.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** NEWGOOD: one more page of the store's new goods, added to UserSession.newGoodsList. */
public class ActionRequestTask extends RequestLoader {
	public int status;

	public ActionRequestTask(String message, Context context, ViewGroup container, String request, String param,
			boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		if (code == 1000) {
			if (UserSession.newGoodsList == null) {
				UserSession.newGoodsList = new ArrayList<DataMap<String, Object>>();
			}
			// A null or non-list result throws at this line, and the callback then gets onFailure.
			UserSession.newGoodsList.addAll((ArrayList<DataMap<String, Object>>) result);
		}
	}
}
