/*
 * Posts to ApiConfig.apiUrl. Only a code 1000 answer whose result is a map updates
 * UserSession.mallService.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** MALLSERVICE: the mall's service facts, kept in UserSession.mallService. */
public class MallServiceTask extends RequestLoader {

	public MallServiceTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		// Any other answer keeps the earlier mallService, so a failed call does not wipe known
		// data.
		if (code == 1000 && result instanceof DataMap) {
			UserSession.mallService = (DataMap<String, Object>) result;
		}
	}
}
