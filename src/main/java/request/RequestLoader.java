package request;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import callback.TaskCallback;
import data.DataMap;

/**
 * Posts one encoded request to the server off the main thread. Back on the main thread it hands
 * the answer's code, message and result to {@link #onAnswer} and calls the callback's
 * onSuccess, or onFailure when the request or its answer could not be read.
 */
public class RequestLoader extends AsyncTask<TaskCallback, Void, DataMap<String, Object>> {
	private final String url;
	private final String param;
	private TaskCallback callback;

	public RequestLoader(String url, String param) {
		this.url = url;
		this.param = param;
	}

	@Override
	protected DataMap<String, Object> doInBackground(TaskCallback... callbacks) {
		callback = callbacks.length == 0 ? null : callbacks[0];
		try {
			return RequestEncoder.decode(post(url, param), new TypeToken<DataMap<String, Object>>() {
			});
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** Posts the encoded request to the url on the calling thread; the answer's text. */
	public static String post(String url, String param) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(param.getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toString("UTF-8");
	}

	@Override
	protected void onPostExecute(DataMap<String, Object> answer) {
		boolean read = answer != null && answer.get("code") instanceof Double;
		if (read) {
			try {
				Object message = answer.get("message");
				onAnswer(((Double) answer.get("code")).intValue(), message == null ? "" : message.toString(),
						answer.get("result"));
			} catch (RuntimeException e) {
				read = false;
			}
		}
		if (callback != null) {
			if (read) {
				callback.onSuccess();
			} else {
				callback.onFailure();
			}
		}
	}

	/** Sets the task's own fields from the answer; runs on the main thread before onSuccess. */
	protected void onAnswer(int code, String message, Object result) {
	}
}
