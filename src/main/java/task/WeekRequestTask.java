package task;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** WEEK: the store's recommended goods, kept in UserSession.storeHomeCache. */
public class WeekRequestTask extends RequestLoader {
	public int status;

	public WeekRequestTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		if (code == 1000) {
			UserSession.storeHomeCache = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
