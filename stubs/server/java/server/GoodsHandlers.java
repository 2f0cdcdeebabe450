/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Categories, goods lists, goods details and what the details page does.
 * State: server.state "favourites" is a Set<String> of "<user id>:<kind>:<id>", kind "goods" or
 * "store" (AFAV type "1" or "2"), e.g. "1:store:2". server.state "cart" is a
 * Map<String, Map<String, Integer>>: user id -> goods id -> count (ADDCAR adds, CARTLIST reads).
 */
final class GoodsHandlers {
	/** Goods a page of GOODSLIST. */
	static final int PAGE = 4;

	static void register(StoreServer server) {
		server.on("TYPETWO", param -> {
			Map<String, Object> category = server.find("categories", "id", param.get("id"));
			if (category == null) {
				return StoreServer.none("分类不存在");
			}
			List<Map<String, Object>> sons = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> child : children(category)) {
				Map<String, Object> son = new LinkedHashMap<String, Object>();
				Map<String, Object> des = server.find("category_des", "id", child.get("id"));
				son.put("id", child.get("id"));
				son.put("name", child.get("name"));
				son.put("des", des == null ? "" : des.get("des"));
				son.put("img", child.get("pic"));
				sons.add(son);
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			Map<String, Object> ad = server.find("category_ads", "type", category.get("id"));
			result.put("son", sons);
			result.put("ad_img", ad == null ? null : ad.get("img"));
			result.put("ad_url", ad == null ? null : ad.get("url"));
			return StoreServer.ok(result);
		});
		server.on("GOODSLIST", param -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : server.table("goods")) {
				Map<String, Object> shop = server.find("shops", "uid", goods.get("uid"));
				if (shop != null && text(shop.get("mid")).equals(text(param.get("mid")))
						&& (param.get("keyword") == null || text(goods.get("name")).contains(text(param.get("keyword"))))
						&& (param.get("type") == null || isOfType(server, goods, text(param.get("type"))))
						&& (param.get("uid") == null || text(goods.get("uid")).equals(text(param.get("uid"))))
						&& (param.get("isnew") == null || "1".equals(goods.get("isnew")))
						&& (param.get("discount") == null || "1".equals(goods.get("discount")))) {
					rows.add(goods);
				}
			}
			return StoreServer.list(StoreServer.page(rows, param.get("page"), PAGE));
		});
		server.on("GINFO", param -> {
			Map<String, Object> goods = server.find("goods", "id", param.get("gid"));
			if (goods == null) {
				return StoreServer.none("商品不存在");
			}
			Map<String, Object> extra = server.find("goods_info", "id", goods.get("id"));
			Map<String, Object> shop = server.find("shops", "uid", goods.get("uid"));
			Map<String, Object> info = new LinkedHashMap<String, Object>(goods);
			info.put("pics", Arrays.asList(goods.get("picture")));
			info.put("info", "");
			info.put("warranty", "");
			info.put("send_integral", "0");
			info.put("integral_price", "0");
			info.put("attr", new ArrayList<Object>());
			if (extra != null) {
				info.putAll(extra);
			}
			long now = System.currentTimeMillis() / 1000;
			String start = text(info.remove("start"));
			String end = text(info.remove("end"));
			info.put("start_left", String.valueOf(start.isEmpty() ? 0 : Math.max(0, Long.parseLong(start) - now)));
			info.put("closed", !end.isEmpty() && Long.parseLong(end) < now ? "1" : "0");
			info.put("shop_name", shop.get("name"));
			info.put("shop_logo", shop.get("logo"));
			info.put("pid", param.get("pid"));
			return StoreServer.ok(info);
		});
		server.on("BUSINESS", param -> {
			Map<String, Object> shop = server.find("shops", "uid", param.get("uid"));
			return shop == null ? StoreServer.none("店铺不存在") : StoreServer.ok(shop);
		});
		server.on("SHOPINMALL", param -> {
			Map<String, Object> shop = server.find("shops", "uid", param.get("sid"));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("inmall", shop != null && text(shop.get("mid")).equals(text(param.get("mid"))) ? "1" : "0");
			return StoreServer.ok(result);
		});
		server.on("AFAV", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			favourites(server).add(favouriteKey(user, text(param.get("type")), text(param.get("oid"))));
			return StoreServer.ok("");
		});
		server.on("ADDCAR", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			if (server.find("goods", "id", param.get("gid")) == null) {
				return StoreServer.none("商品不存在");
			}
			cart(server, user).merge(text(param.get("gid")), 1, Integer::sum);
			return StoreServer.ok("");
		});
	}

	/** The favourites of all users, as keys "<user id>:<kind>:<id>". */
	@SuppressWarnings("unchecked")
	static Set<String> favourites(StoreServer server) {
		return (Set<String>) server.state.computeIfAbsent("favourites", key -> new HashSet<String>());
	}

	/** The key of a favourite of type "1" (goods) or "2" (store). */
	static String favouriteKey(Map<String, Object> user, String type, String id) {
		return user.get("id") + ":" + ("2".equals(type) ? "store" : "goods") + ":" + id;
	}

	static boolean isFavourite(StoreServer server, Map<String, Object> user, String type, String id) {
		return favourites(server).contains(favouriteKey(user, type, id));
	}

	static void removeFavourite(StoreServer server, Map<String, Object> user, String type, String id) {
		favourites(server).remove(favouriteKey(user, type, id));
	}

	/** The user's cart: goods id -> count, in the order first added. */
	@SuppressWarnings("unchecked")
	static Map<String, Integer> cart(StoreServer server, Map<String, Object> user) {
		Map<String, Map<String, Integer>> carts = (Map<String, Map<String, Integer>>) server.state
				.computeIfAbsent("cart", key -> new LinkedHashMap<String, Map<String, Integer>>());
		return carts.computeIfAbsent(text(user.get("id")), key -> new LinkedHashMap<String, Integer>());
	}

	/** Whether the goods is of the type, or of a sub-category of it. */
	private static boolean isOfType(StoreServer server, Map<String, Object> goods, String type) {
		Map<String, Object> category = server.find("categories", "id", type);
		if (category != null) {
			for (Map<String, Object> child : children(category)) {
				if (text(child.get("id")).equals(text(goods.get("type")))) {
					return true;
				}
			}
		}
		return type.equals(text(goods.get("type")));
	}

	/** The sub-categories of a category. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> children(Map<String, Object> category) {
		Object children = category.get("children");
		return children == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) children;
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
