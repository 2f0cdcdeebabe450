/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab: banners, the brand street's shops, early purchase, the mall's types, the goods list. */
final class HomeHandlers {

	static void register(StoreServer server) {
		server.on("BANNER", param -> StoreServer.list(server.where("banners", "mid", param.get("mid"))));
		server.on("SHOPLIST", param -> StoreServer.list(server.where("shops", "mid", param.get("mid"))));
		server.on("BUYEARLY", param -> StoreServer.list(StoreServer.page(server.where("buyEarly", "mid", param.get("mid")), 1,
				(int) Double.parseDouble(String.valueOf(param.get("limit"))))));
		server.on("MALLTYPE", param -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> category : server.where("categories", "mid", param.get("mid"))) {
				Map<String, Object> type = new LinkedHashMap<String, Object>(category);
				Map<String, Object> hot = server.find("hotTypes", "id", category.get("id"));
				if (hot != null) {
					type.putAll(hot);
				}
				types.add(type);
			}
			return StoreServer.list(types);
		});
		server.on("GOODSORT", param -> {
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : server.table("goods")) {
				if (server.where("shops", "mid", param.get("mid")).contains(server.find("shops", "uid", row.get("uid")))) {
					goods.add(row);
				}
			}
			return StoreServer.list(StoreServer.page(goods, param.get("p"), 4));
		});
	}
}
