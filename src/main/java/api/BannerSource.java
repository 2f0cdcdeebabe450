package api;

import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import config.AppConfig;

/** The home banners: BANNER for the current mall, asked on the calling (background) thread. */
public class BannerSource {

	/** The answer's JSON text, or "" when it could not be read. */
	public static String fetch() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mid", AppConfig.mid);
		HashMap<String, Object> request = new HashMap<String, Object>();
		request.put("request", "BANNER");
		request.put("param", param);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.apiUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(RequestEncoder.encode(request).getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}
}
