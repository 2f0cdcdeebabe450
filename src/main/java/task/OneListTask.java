/*
 * Posts to the url the caller passes rather than ApiConfig.apiUrl. On code 1000 with a list result
 * it appends the page to the shared UserSession.goodsCache, creating it the first time.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** ONELIST: one page of panic-buy items, added to UserSession.goodsCache. */
public class OneListTask extends RequestLoader {
	public int resultCode;

	public OneListTask(String message, Context context, ViewGroup container, String param, boolean more, String url) {
		super(url, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		// The instanceof check means a code 1000 answer with a non-list result is skipped instead
		// of throwing.
		if (code == 1000 && result instanceof ArrayList) {
			if (UserSession.goodsCache == null) {
				UserSession.goodsCache = new ArrayList<DataMap<String, Object>>();
			}
			UserSession.goodsCache.addAll((ArrayList<DataMap<String, Object>>) result);
		}
	}
}
