package api;

import com.mx.talbetia.lord.common.util.RequestEncoder;

import java.io.IOException;
import java.util.HashMap;

import config.AppConfig;
import request.RequestLoader;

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
			return RequestLoader.post(ApiConfig.apiUrl, RequestEncoder.encode(request));
		} catch (IOException e) {
			return "";
		}
	}
}
