/*
 * Builds a new map of the device model, the Android release and the app's package name.
 */
package app;

import android.content.Context;
import android.os.Build;

import data.DataMap;

/** The device facts that a login sends along. */
public class PhoneInfo {

	public static DataMap<String, String> get(Context context) {
		DataMap<String, String> info = new DataMap<String, String>();
		info.put("model", Build.MODEL);
		info.put("release", Build.VERSION.RELEASE);
		info.put("package", context.getPackageName());
		return info;
	}
}
