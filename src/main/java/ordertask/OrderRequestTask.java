/*
 * Posts its encoded parameters to the API address and records the code and message. The result is
 * sorted by its runtime type: a map goes to resultMap and a list to resultList. One task therefore
 * serves requests that answer in either shape.
 */
package ordertask;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** The order requests of the panic-buy check-order screen, and the address and record lists. */
public class OrderRequestTask extends RequestLoader {
	public int statusCode;
	public String message;
	public DataMap<String, Object> resultMap;
	public ArrayList<DataMap<String, Object>> resultList;

	public OrderRequestTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		this.message = message;
		// A null result or any other type leaves both fields as they were.
		if (result instanceof DataMap) {
			resultMap = (DataMap<String, Object>) result;
		} else if (result instanceof ArrayList) {
			resultList = (ArrayList<DataMap<String, Object>>) result;
		}
	}
}
