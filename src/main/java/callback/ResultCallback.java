package callback;

import data.DataMap;

/** Handed the entry that a picker chose. */
public interface ResultCallback {
	void onResult(DataMap<String, Object> result);
}
