/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import static server.StoreServer.pick;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The main window: the mall's service, logo and addresses, the areas, the login and the gold hint. */
final class MainHandlers {

	static void register(StoreServer server) {
		server.on("MALLSERVICE", param -> {
			Map<String, Object> mall = server.find("malls", "id", param.get("mid"));
			if (mall == null) {
				return StoreServer.none("商城不存在");
			}
			return StoreServer.ok(pick(mall, "id", "name", "phone", "address"));
		});
		server.on("LOGO", param -> {
			Map<String, Object> mall = server.find("malls", "id", param.get("mid"));
			return mall == null ? StoreServer.none("商城不存在") : StoreServer.ok(pick(mall, "logo"));
		});
		server.on("WX", param -> {
			Map<String, Object> mall = server.find("malls", "id", param.get("mid"));
			return mall == null ? StoreServer.none("商城不存在") : StoreServer.ok(pick(mall, "news", "movie"));
		});
		server.on("LOCATION", param -> {
			// The uid goes out as a number, so the app reads it as "1.0".
			List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> area : server.table("areas")) {
				if (String.valueOf(area.get("name")).contains(String.valueOf(param.get("string")))) {
					Map<String, Object> row = pick(area, "name");
					row.put("uid", Double.valueOf(String.valueOf(area.get("uid"))));
					areas.add(row);
				}
			}
			return StoreServer.list(areas);
		});
		StoreServer.Handler login = param -> {
			Map<String, Object> user = server.find("users", "phone", param.get("phone"));
			if (user == null || !md5(String.valueOf(user.get("password"))).equals(param.get("pwd"))) {
				return StoreServer.answer(1001, "账号或密码错误", "");
			}
			Map<String, Object> result = pick(user, "logo", "cid");
			result.put("token", server.login(user));
			return StoreServer.ok(result);
		};
		server.on("ULOGIN", login);
		server.on("QMSGLOGIN", login);
		server.on("HINT", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			if (Double.parseDouble(String.valueOf(user.get("gold"))) <= 0) {
				return StoreServer.none("暂无金币");
			}
			return StoreServer.ok(pick(user, "gold"));
		});
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
