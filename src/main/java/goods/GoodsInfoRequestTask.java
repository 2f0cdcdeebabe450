/*
 * Posts its encoded parameters to the API address and records the answer code. The result map is
 * kept only on 1000, so any other code leaves resultMap as it was and callers must check
 * resultCode first.
 */
package goods;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** GINFO: one goods with its shop, pictures, attributes and sale window. */
public class GoodsInfoRequestTask extends RequestLoader {
	public int resultCode;
	public DataMap<String, Object> resultMap;

	public GoodsInfoRequestTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		if (code == 1000) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
