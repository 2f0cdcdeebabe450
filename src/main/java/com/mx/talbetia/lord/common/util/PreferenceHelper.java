/*
 * Wraps the private "store" preferences file and reaches it through the application instance.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.talbetia.lord.common.exception.MyApplication;

/** The app's one preferences file. */
public class PreferenceHelper {
	private final SharedPreferences preferences;

	private PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences("store", Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance() {
		// Each call builds a new helper, and it needs MyApplication.onCreate to have run already.
		return new PreferenceHelper(MyApplication.getInstance());
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public SharedPreferences.Editor getEditor() {
		// Each call returns a new editor, and its changes take effect only on commit or apply.
		return preferences.edit();
	}
}
