/*
 * Posts its encoded parameters to the API address and stores the answer code and the result list.
 */
package hometask;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** SHOPLIST: the mall's shops (uid, name, logo) for the brand street. */
public class ShopListTask extends RequestLoader {
	public int resultCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public ShopListTask(String message, Context context, ViewGroup container, String param, String limit, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		// Unlike the news and goods tasks, the list is taken whatever the code, so a failed answer
		// may leave it null.
		resultList = (ArrayList<DataMap<String, Object>>) result;
	}
}
