package favorite;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import request.RequestLoader;

/** AFAV: adds a goods (type "1") or a store (type "2") to the user's favourites. */
public class AddFavoriteTask extends RequestLoader {

	public AddFavoriteTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}
}
