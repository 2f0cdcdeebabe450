package com.mx.talbetia.lord.common.util;

/** Times of day as the hours dialog shows them. */
public class TimeFormatter {

	/** Seconds since midnight as HH:mm. */
	public static String format(int seconds) {
		return String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60);
	}
}
