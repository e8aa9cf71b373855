/*
 * Debug and error output share one public, mutable LEVEL; the default VERBOSE lets both through,
 * while any value above ERROR silences both.
 */
package com.snail.util;

import android.util.Log;

/**
 * Log gate of the push service: a line is written only while its level is LEVEL or above.
 */
public class LogUtil {

	public static int LEVEL = Log.VERBOSE;

	public static void d(String tag, String msg) {
		if (LEVEL <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LEVEL <= Log.ERROR) {
			Log.e(tag, msg, tr);
		}
	}
}
