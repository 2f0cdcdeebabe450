package com.mx.talbetia.sdk.jpush;

public class JPushUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
