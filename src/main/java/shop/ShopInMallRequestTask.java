/*
 * Posts to ApiConfig.apiUrl and keeps the code. The result map is kept only on code 1000, and any
 * other code leaves resultMap unchanged.
 */
package shop;

import android.content.Context;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** SHOPINMALL: whether the shop is in the mall ("inmall" is "1"). */
public class ShopInMallRequestTask extends RequestLoader {
	public int resultCode;
	public DataMap<String, Object> resultMap;

	public ShopInMallRequestTask(String message, Context context, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		// A non-map result with code 1000 fails this cast, which leads to onFailure.
		if (code == 1000) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
