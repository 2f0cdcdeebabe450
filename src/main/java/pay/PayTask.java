package pay;

import android.content.Context;
import android.view.ViewGroup;

import data.DataMap;
import request.RequestLoader;

/** A request posted to the URL it is given (the hint or the pay address). */
public class PayTask extends RequestLoader {
	public int statusCode;
	public String message;
	public DataMap<String, Object> resultMap;

	public PayTask(String message, Context context, ViewGroup container, String param, String url) {
		super(url, param);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAnswer(int code, String message, Object result) {
		statusCode = code;
		this.message = message;
		if (result instanceof DataMap) {
			resultMap = (DataMap<String, Object>) result;
		}
	}
}
