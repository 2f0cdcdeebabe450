/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import static server.StoreServer.pick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The middle tab (panic buying): ads, items, headlines, orders paid from the user's gold or the
 * billing stand-in, the won records and their addresses.
 */
final class PanicHandlers {
	private static final int PAGE = 5;

	static void register(StoreServer server) {
		server.on("ADURL", param -> {
			Map<String, Object> mall = server.find("panic_malls", "mid", param.get("mid"));
			List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> ad : server.where("panic_ads", "mid", param.get("mid"))) {
				ads.add(pick(ad, "title", "picture", "url"));
			}
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("url", mall == null ? "" : mall.get("intro"));
			result.put("ad", ads);
			return StoreServer.ok(result);
		});
		// Paged by the last bid shown: the items after it.
		server.on("ONELIST", param -> {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : server.where("panic_items", "mid", param.get("mid"))) {
				if (item.get("status").equals(param.get("status"))) {
					items.add(pick(item, "bid", "name", "picture", "price", "total", "remain"));
				}
			}
			int from = 0;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).get("bid").equals(param.get("bid"))) {
					from = i + 1;
				}
			}
			return StoreServer.list(items.subList(from, Math.min(from + PAGE, items.size())));
		});
		server.on("TOPNEW", param -> {
			List<Map<String, Object>> headlines = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : server.where("panic_headlines", "mid", param.get("mid"))) {
				headlines.add(pick(row, "nickname", "title"));
			}
			return StoreServer.list(headlines);
		});
		server.on("CHECHORDER", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> item = server.find("panic_items", "bid", param.get("bid"));
			if (item == null) {
				return StoreServer.none("该夺宝商品不存在");
			}
			Map<String, Object> result = pick(item, "name", "picture", "price", "remain");
			result.put("gold", user.get("gold"));
			result.put("max", String.valueOf(Math.min(number(item.get("remain")), number(item.get("limit")))));
			return StoreServer.ok(result);
		});
		server.on("ADDORDER", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> item = server.find("panic_items", "bid", param.get("bid"));
			if (item == null) {
				return StoreServer.none("该夺宝商品不存在");
			}
			if (!List.of("1", "2", "3").contains(param.get("paytype"))) {
				return StoreServer.answer(1001, "请选择支付方式", "");
			}
			int count = number(param.get("count"));
			if (count < 1 || count > Math.min(number(item.get("remain")), number(item.get("limit")))) {
				return StoreServer.answer(1001, "剩余份数不足", "");
			}
			Map<String, Map<String, Object>> orders = orders(server);
			String id = String.valueOf(orders.size() + 1);
			Map<String, Object> order = new HashMap<String, Object>();
			order.put("user", user);
			order.put("item", item);
			order.put("count", count);
			orders.put("PB" + id, order);
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("id", id);
			result.put("ordercode", "PB" + id);
			result.put("data", "ordercode=PB" + id + "&total=" + count * number(item.get("price")));
			return StoreServer.ok(result);
		});
		server.on("PAYBYM", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> order = unpaid(server, param, user);
			if (order == null) {
				return StoreServer.answer(1001, "订单不存在或已支付", "");
			}
			Map<String, Object> item = (Map<String, Object>) order.get("item");
			int cost = (Integer) order.get("count") * number(item.get("price"));
			int gold = number(user.get("gold"));
			if (cost > gold) {
				return StoreServer.answer(1001, "金币不足", "");
			}
			user.put("gold", String.valueOf(gold - cost));
			pay(order);
			return StoreServer.answer(1000, "支付成功", pick(user, "gold"));
		});
		// The billing stand-in: unpaid unless a test has set server.alipayPaid.
		server.on("ALIPAY", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> order = unpaid(server, param, user);
			if (order == null) {
				return StoreServer.answer(1001, "订单不存在或已支付", "");
			}
			if (!server.alipayPaid) {
				return StoreServer.answer(1001, "未支付", "");
			}
			pay(order);
			return StoreServer.answer(1000, "支付成功", "");
		});
		server.on("ONERECORD", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> record : server.where("panic_records", "user", user.get("id"))) {
				records.add(pick(record, "id", "bid", "name", "count", "won", "status"));
			}
			return StoreServer.list(records);
		});
		server.on("CHECKADDRESS", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> record = won(server, user, "bid", param.get("bid"));
			return record == null ? StoreServer.none("没有可领取的奖品") : StoreServer.ok(pick(record, "id", "name", "picture", "count"));
		});
		server.on("ADDADDRESS", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Map<String, Object> record = won(server, user, "id", param.get("id"));
			if (record == null) {
				return StoreServer.answer(1001, "没有可领取的奖品", "");
			}
			Map<String, Object> address = server.find("panic_addresses", "aid", param.get("aid"));
			if (address == null || !address.get("user").equals(user.get("id"))) {
				return StoreServer.answer(1001, "收货地址不存在", "");
			}
			record.put("status", "已提交地址");
			record.put("address", address.get("aid"));
			return StoreServer.answer(1000, "提交成功", "");
		});
		server.on("ADDRESSLIST", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> address : server.where("panic_addresses", "user", user.get("id"))) {
				addresses.add(pick(address, "aid", "receiver", "phone", "address"));
			}
			return StoreServer.list(addresses);
		});
	}

	/** Orders by code, kept in the server's state. */
	@SuppressWarnings("unchecked")
	private static Map<String, Map<String, Object>> orders(StoreServer server) {
		return (Map<String, Map<String, Object>>) server.state.computeIfAbsent("panic.orders",
				key -> new LinkedHashMap<String, Map<String, Object>>());
	}

	/** The user's unpaid order of the params' ordercode, or null. */
	private static Map<String, Object> unpaid(StoreServer server, Map<String, Object> param, Map<String, Object> user) {
		Map<String, Object> order = orders(server).get(String.valueOf(param.get("ordercode")));
		return order == null || order.get("user") != user || order.containsKey("paid") ? null : order;
	}

	/** Marks the order paid and takes its shares from the item. */
	@SuppressWarnings("unchecked")
	private static void pay(Map<String, Object> order) {
		order.put("paid", true);
		Map<String, Object> item = (Map<String, Object>) order.get("item");
		item.put("remain", String.valueOf(number(item.get("remain")) - (Integer) order.get("count")));
	}

	/** The user's won record whose key has the value, or null. */
	private static Map<String, Object> won(StoreServer server, Map<String, Object> user, String key, Object value) {
		for (Map<String, Object> record : server.where("panic_records", key, value)) {
			if (record.get("user").equals(user.get("id")) && record.get("won").equals("1")) {
				return record;
			}
		}
		return null;
	}

	private static int number(Object value) {
		return (int) Double.parseDouble(String.valueOf(value));
	}
}
