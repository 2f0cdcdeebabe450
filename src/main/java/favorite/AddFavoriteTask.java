package favorite;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import request.RequestLoader;

/** AFAV: adds a goods (type "1") or a store (type "2") to the user's favourites. */
public class AddFavoriteTask extends RequestLoader {
	public int status;
	public String message;

	public AddFavoriteTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		this.message = message;
	}
}
