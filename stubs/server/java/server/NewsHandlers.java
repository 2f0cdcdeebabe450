/*
 * Part of the store stand-in server (see StoreServer): the requests of one area of the app.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** News: the mall's news list, one news item with its related news and the user's like, likes. */
final class NewsHandlers {

	static void register(StoreServer server) {
		server.on("NEWLIST", param -> StoreServer.list(server.where("news", "mid", param.get("mid"))));
		server.on("NEWINFO", param -> {
			Map<String, Object> row = server.find("news", "id", param.get("id"));
			if (row == null) {
				return StoreServer.none("新闻不存在");
			}
			Set<Object> likes = likes(server, row.get("id"));
			Map<String, Object> user = server.userOf(param);
			Map<String, Object> news = new LinkedHashMap<String, Object>(row);
			news.put("zan", String.valueOf(likes.size()));
			news.put("iszan", user != null && likes.contains(user.get("id")) ? "1" : "0");
			List<Map<String, Object>> related = new ArrayList<Map<String, Object>>(server.where("news", "mid", row.get("mid")));
			related.remove(row);
			news.put("list", related);
			return StoreServer.ok(news);
		});
		server.on("ZAN", param -> {
			Map<String, Object> user = server.userOf(param);
			if (user == null) {
				return StoreServer.expired();
			}
			Set<Object> likes = likes(server, param.get("id"));
			likes.add(user.get("id"));
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("id", param.get("id"));
			result.put("zan", String.valueOf(likes.size()));
			return StoreServer.ok(result);
		});
	}

	/** The ids of the users who like the news item, kept in server.state under "news". */
	@SuppressWarnings("unchecked")
	private static Set<Object> likes(StoreServer server, Object id) {
		Map<String, Set<Object>> likes = (Map<String, Set<Object>>) server.state.computeIfAbsent("news",
				key -> new HashMap<String, Set<Object>>());
		return likes.computeIfAbsent(String.valueOf(id), key -> new HashSet<Object>());
	}
}
