/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MeHandlers {
	/** Rows of the integral list per page. */
	static final int PAGE = 6;

	static void register(StoreServer server) {
		// The user's order counts ("" where there are none).
		server.on("ORDERSTATUS", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> counts = server.find("orderstatus", "user", user.get("id"));
			return counts == null ? StoreServer.none("暂无订单") : StoreServer.ok(counts);
		});
		// The integral of the user with that cid.
		server.on("QMJF", param -> {
			Map<String, Object> user = server.find("users", "cid", param.get("cid"));
			if (user == null) {
				return StoreServer.none("没有积分");
			}
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("qmjifen", user.get("qmjifen"));
			return StoreServer.ok(result);
		});
		// The user's pay type and gold.
		server.on("MONEY", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("paytype", user.get("paytype"));
			result.put("total", user.get("gold"));
			return StoreServer.ok(result);
		});
		// The mall's integral list: the page after the row whose id is given ("" for the first).
		server.on("GAMELIST", param -> {
			if (server.userOf(param) == null) {
				return StoreServer.expired();
			}
			List<Map<String, Object>> rows = server.where("integrals", "mid", param.get("mid"));
			int from = 0;
			for (int i = 0; i < rows.size(); i++) {
				if (String.valueOf(rows.get(i).get("id")).equals(param.get("id"))) {
					from = i + 1;
				}
			}
			return StoreServer.list(rows.subList(from, Math.min(from + PAGE, rows.size())));
		});
	}
}
