package tasks;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import api.ApiConfig;
import data.DataMap;
import request.RequestLoader;

/** MALLTYPE: the mall's top-level types (id, name, des, img), for the hot market and the category tab. */
public class MallTypeTask extends RequestLoader {
	public int resultCode;
	public ArrayList<DataMap<String, Object>> resultList;

	public MallTypeTask(String message, Context context, ViewGroup container, String param, boolean showDialog) {
		super(ApiConfig.apiUrl, param);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onAnswer(int code, String message, Object result) {
		resultCode = code;
		resultList = (ArrayList<DataMap<String, Object>>) result;
	}
}
