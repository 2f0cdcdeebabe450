/*
 * encode hands the value to Gson. decode parses the text into a tree and converts it recursively
 * in convert. The TypeToken only supplies T for an unchecked cast, so a wrong T fails where the
 * result is used, not here.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import data.DataMap;

/**
 * Turns a request into JSON, and JSON back into plain values: every object becomes a DataMap,
 * every array an ArrayList, every number a Double.
 */
public final class RequestEncoder {
	/**
	 * A Gson instance is thread-safe, so one shared instance serves all calls.
	 */
	private static final Gson GSON = new Gson();

	private RequestEncoder() {
	}

	public static String encode(Object value) {
		return GSON.toJson(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T decode(String json, TypeToken<T> type) {
		// For example, {"n":3,"a":[true,null]} decodes to a DataMap with n = 3.0 and a = [true,
		// null].
		return (T) convert(JsonParser.parseString(json));
	}

	private static Object convert(JsonElement element) {
		// JSON null and an absent element both become Java null.
		if (element == null || element.isJsonNull()) {
			return null;
		}
		if (element.isJsonObject()) {
			DataMap<String, Object> map = new DataMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isNumber()) {
			// Integers become Doubles too, so a reply code of 1000 decodes as 1000.0.
			return primitive.getAsDouble();
		}
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		// Whatever remains is a string primitive.
		return primitive.getAsString();
	}
}
