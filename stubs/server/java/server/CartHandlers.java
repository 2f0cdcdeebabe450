/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cart tab: the user's cart as ADDCAR filled it (server.state "cart", see GoodsHandlers). */
final class CartHandlers {

	static void register(StoreServer server) {
		server.on("CARTLIST", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, Integer> entry : GoodsHandlers.cart(server, user).entrySet()) {
				Map<String, Object> goods = server.find("goods", "id", entry.getKey());
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("gid", entry.getKey());
				row.put("name", goods.get("name"));
				row.put("price", goods.get("price"));
				row.put("picture", goods.get("picture"));
				row.put("count", String.valueOf(entry.getValue()));
				rows.add(row);
			}
			return StoreServer.list(rows);
		});
	}
}
