/*
 * Answers whether the device's SDK level is at least Jelly Bean, or at least KitKat.
 */
package com.snail.util;

import android.os.Build;

public class Utils {

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasKitkat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
