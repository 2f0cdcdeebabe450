/*
 * Stand-in for the store's backend, which cannot be had: a small HTTP server on this machine that
 * answers every request name the app sends, computed from the seed data (seed/*.json on the class
 * path) and the state it keeps in memory (tokens, carts, favourites, orders, likes, gold).
 * Each area of the app registers its request names in its own *Handlers class.
 * Alone: see README.md (it serves on port 8080).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StoreServer {

	/** Answers one request from its params. */
	public interface Handler {
		Map<String, Object> handle(Map<String, Object> param);
	}

	private static final Gson GSON = new Gson();
	private static final String[] SEEDS = { "store", "home", "goods", "panic", "me", "shop", "news", "cart" };

	private final Map<String, Object> seed = new HashMap<String, Object>();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** token -> user row. */
	public final Map<String, Map<String, Object>> tokens = new HashMap<String, Map<String, Object>>();
	/** Per-area state, by a name of the area's choosing. */
	public final Map<String, Object> state = new HashMap<String, Object>();
	/** The billing stand-in answers unpaid unless a test's own call sets this. */
	public boolean alipayPaid;
	private HttpServer http;
	private String base = "";

	public StoreServer() {
		for (String name : SEEDS) {
			InputStream in = StoreServer.class.getResourceAsStream("/seed/" + name + ".json");
			if (in != null) {
				Map<String, Object> part = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
						new TypeToken<Map<String, Object>>() {
						}.getType());
				seed.putAll(part);
			}
		}
		MainHandlers.register(this);
		HomeHandlers.register(this);
		GoodsHandlers.register(this);
		PanicHandlers.register(this);
		MeHandlers.register(this);
		ShopHandlers.register(this);
		NewsHandlers.register(this);
		CartHandlers.register(this);
	}

	public void on(String request, Handler handler) {
		handlers.put(request, handler);
	}

	/** Starts on the port (0 for a free one); returns the base URL, such as http://localhost:8080. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://localhost:" + http.getAddress().getPort();
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	public String base() {
		return base;
	}

	/** The rows of one seed table. */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> table(String name) {
		Object rows = seed.get(name);
		return rows == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) rows;
	}

	/** The first row of the table whose key has the value (compared as text), or null. */
	public Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** All rows of the table whose key has the value (compared as text). */
	public List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The logged-in user whose token the params carry, or null. */
	public Map<String, Object> userOf(Map<String, Object> param) {
		return tokens.get(String.valueOf(param.get("token")));
	}

	/** Logs the user in: a new token for the user's row. */
	public String login(Map<String, Object> user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		return token;
	}

	/** One page (1-based, of size rows) of the list; empty past its end. */
	public static <T> List<T> page(List<T> list, Object page, int size) {
		int p = page == null || String.valueOf(page).isEmpty() ? 1 : (int) Double.parseDouble(String.valueOf(page));
		int from = Math.max(0, (p - 1) * size);
		return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	/** The named fields of the row. */
	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			result.put(key, row.get(key));
		}
		return result;
	}

	public static Map<String, Object> answer(int code, String message, Object result) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", code);
		answer.put("message", message);
		answer.put("result", result);
		return answer;
	}

	/** 1000: the data. */
	public static Map<String, Object> ok(Object result) {
		return answer(1000, "成功", result);
	}

	/** 1001: nothing (more). */
	public static Map<String, Object> none(String message) {
		return answer(1001, message, new ArrayList<Object>());
	}

	/** 1003: the token is unknown. */
	public static Map<String, Object> expired() {
		return answer(1003, "登录已过期，请重新登录", "");
	}

	/** A list answer: 1000 with the rows, or 1001 when there are none. */
	public static Map<String, Object> list(List<?> rows) {
		return rows.isEmpty() ? none("没有更多数据了") : ok(rows);
	}

	@SuppressWarnings("unchecked")
	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		String type;
		if (path.startsWith("/img/")) {
			body = png(path);
			type = "image/png";
		} else if (path.startsWith("/web/")) {
			body = ("<html><body><p>" + path.substring(5) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			Map<String, Object> answer;
			try {
				Map<String, Object> request = GSON.fromJson(new String(read(exchange.getRequestBody()),
						StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {
						}.getType());
				Handler handler = handlers.get(String.valueOf(request.get("request")));
				Object param = request.get("param");
				answer = handler == null ? answer(1002, "未知的请求", "")
						: handler.handle(param instanceof Map ? (Map<String, Object>) param : new HashMap<String, Object>());
			} catch (RuntimeException e) {
				answer = answer(1002, "请求有误", "");
			}
			body = GSON.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A small PNG in one colour, taken from the name. */
	private static byte[] png(String name) throws IOException {
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		int size = 32;
		byte[] raw = new byte[size * (size * 3 + 1)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int i = y * (size * 3 + 1) + 1 + x * 3;
				raw[i] = (byte) (rgb >> 16);
				raw[i + 1] = (byte) (rgb >> 8);
				raw[i + 2] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length + 64];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] header = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(header);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(header);
		crc.update(data);
		long value = crc.getValue();
		out.write(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		System.out.println("store stand-in at " + new StoreServer().start(port));
	}
}
