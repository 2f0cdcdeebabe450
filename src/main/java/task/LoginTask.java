/*
 * Posts to ApiConfig.apiUrl. On the main thread it writes the whole answer as a string map into
 * the owning HomeShopActivity's stringMap, for the caller to read once the callback fires.
 */
package task;

import android.content.Context;
import android.view.ViewGroup;

import com.mx.talbetia.lord.ui.activity.HomeShopActivity;

import java.util.Map;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** ULOGIN / QMSGLOGIN: leaves the answer's code, message and user fields as text in the main window's stringMap. */
public class LoginTask extends RequestLoader {
	private final HomeShopActivity owner;

	public LoginTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
		// The context must be a HomeShopActivity, or this cast throws when the task is built.
		owner = (HomeShopActivity) context;
	}

	@Override
	protected void onAnswer(int code, String message, Object result) {
		DataMap<String, String> map = new DataMap<String, String>();
		if (result instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
				// Each value is turned into text with String.valueOf, so a null value is stored as
				// "null".
				map.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
			}
		}
		// The code and message are put last, so they override any "code" or "message" key in the
		// result. For example, code 1000 is stored as "1000". A non-map result gives a map with
		// only these two keys.
		map.put("code", String.valueOf(code));
		map.put("message", message);
		owner.stringMap = map;
	}
}
