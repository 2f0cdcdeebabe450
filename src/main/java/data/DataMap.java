package data;

import java.util.HashMap;

/** One JSON object of a request or an answer. */
public class DataMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;
}
