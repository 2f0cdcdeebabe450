package cart;

import android.content.Context;
import android.view.ViewGroup;

import api.ApiConfig;
import request.RequestLoader;

/** ADDCAR: puts one more of a goods into the user's cart. */
public class AddCartRequestTask extends RequestLoader {
	public int status;
	public String message;

	public AddCartRequestTask(String message, Context context, ViewGroup container, String param) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	protected void onAnswer(int code, String message, Object result) {
		status = code;
		this.message = message;
	}
}
