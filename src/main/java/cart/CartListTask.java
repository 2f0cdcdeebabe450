/*
 * Posts its param to the API through RequestLoader. onAnswer records the reply code and, only when
 * the code is 1000, stores the returned list of cart rows.
 */
package cart;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** CARTLIST: the goods in the user's cart, each with its count. */
public class CartListTask extends RequestLoader {
	public int resultCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public CartListTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			// For any other code, resultList keeps its earlier value, which is null on a new task.
			resultList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
