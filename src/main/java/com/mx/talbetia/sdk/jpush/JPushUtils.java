/*
 * Reports whether a string is null or holds only whitespace.
 */
package com.mx.talbetia.sdk.jpush;

public class JPushUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}
