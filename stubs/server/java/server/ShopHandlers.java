/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 * The store page: STOREINFO, EVENT, WEEK, STORETYPE, NEWGOOD and FAVDEL of a store
 * (seed/shop.json: store_events, store_hours, store_week, store_news; favourites as GoodsHandlers keeps them).
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopHandlers {

	/** New goods per page. */
	static final int PAGE = 2;

	static void register(StoreServer server) {
		server.on("STOREINFO", param -> {
			Map<String, Object> shop = server.find("shops", "uid", param.get("uid"));
			if (shop == null) {
				return StoreServer.none("店铺不存在");
			}
			String uid = String.valueOf(shop.get("uid"));
			List<Map<String, Object>> goods = server.where("goods", "uid", uid);
			Map<String, Object> user = server.userOf(param);
			List<Map<String, String>> hours = new ArrayList<Map<String, String>>();
			for (Map<String, Object> row : server.where("store_hours", "uid", uid)) {
				Map<String, String> hour = new LinkedHashMap<String, String>();
				hour.put("start", String.valueOf(row.get("start")));
				hour.put("end", String.valueOf(row.get("end")));
				hours.add(hour);
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("uid", uid);
			info.put("app_name", shop.get("name"));
			info.put("pic", shop.get("logo"));
			info.put("brand", shop.get("brand"));
			info.put("fans", shop.get("fans"));
			info.put("goods", String.valueOf(goods.size()));
			info.put("newIn", String.valueOf(count(goods, "isnew")));
			info.put("discount", String.valueOf(count(goods, "discount")));
			info.put("news", String.valueOf(server.where("store_news", "uid", uid).size()));
			info.put("collect", user != null && GoodsHandlers.isFavourite(server, user, "2", uid) ? "Y" : "N");
			info.put("info", shop.get("info"));
			info.put("address", shop.get("address"));
			info.put("phone", shop.get("phone"));
			info.put("keeper", shop.get("keeper"));
			info.put("hours", hours);
			return StoreServer.ok(info);
		});
		server.on("EVENT", param -> {
			Map<String, Object> event = server.find("store_events", "uid", param.get("uid"));
			return event == null ? StoreServer.none("暂无活动") : StoreServer.ok(event);
		});
		server.on("WEEK", param -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pick : server.where("store_week", "uid", param.get("uid"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(server.find("goods", "id", pick.get("gid")));
				row.put("dprice", pick.get("dprice"));
				rows.add(row);
			}
			return StoreServer.list(rows);
		});
		server.on("STORETYPE", param -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : server.where("goods", "uid", param.get("uid"))) {
				Map<String, Object> type = child(server, goods.get("type"));
				if (type != null && !types.contains(type)) {
					types.add(type);
				}
			}
			return StoreServer.list(types);
		});
		server.on("NEWGOOD", param -> {
			// Newest first; "id" is the last goods shown ("0" for the first page).
			double after = Double.parseDouble(String.valueOf(param.get("id")));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : server.where("goods", "uid", param.get("uid"))) {
				if (after == 0 || Double.parseDouble(String.valueOf(goods.get("id"))) < after) {
					rows.add(goods);
				}
			}
			rows.sort(Comparator.comparingDouble((Map<String, Object> goods) -> Double.parseDouble(String.valueOf(goods.get("id")))).reversed());
			return StoreServer.list(StoreServer.page(rows, 1, PAGE));
		});
		server.on("FAVDEL", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			GoodsHandlers.removeFavourite(server, user, String.valueOf(param.get("type")), String.valueOf(param.get("oid")));
			return StoreServer.ok("");
		});
	}

	private static int count(List<Map<String, Object>> goods, String flag) {
		int n = 0;
		for (Map<String, Object> row : goods) {
			n += "1".equals(row.get(flag)) ? 1 : 0;
		}
		return n;
	}

	/** The sub-category with the id, as the app shows it (id, name, picture), or null. */
	private static Map<String, Object> child(StoreServer server, Object id) {
		for (Map<String, Object> category : server.table("categories")) {
			for (Map<String, Object> son : GoodsHandlers.children(category)) {
				if (String.valueOf(son.get("id")).equals(String.valueOf(id))) {
					Map<String, Object> type = new LinkedHashMap<String, Object>();
					type.put("id", son.get("id"));
					type.put("name", son.get("name"));
					type.put("picture", son.get("pic"));
					return type;
				}
			}
		}
		return null;
	}
}
