package game;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;
import session.UserSession;

/** GAMELIST: one page of the integral list; a 1000 answer's rows go into UserSession.integralList. */
public class ResponseResult extends RequestLoader {
	public int status;
	public String message;
	/** The first page: its rows replace the list instead of following it. */
	private final boolean first;

	public ResponseResult(String loadingMessage, Context context, ViewGroup container, String param, boolean first) {
		super(ApiConfig.apiUrl, param);
		this.first = first;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		this.message = message;
		if (code == 1000) {
			if (first) {
				UserSession.integralList.clear();
			}
			for (Object row : (ArrayList<Object>) result) {
				UserSession.integralList.add((DataMap<String, Object>) row);
			}
		}
	}
}
