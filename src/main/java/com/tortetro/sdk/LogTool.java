/*
 * Only warnings pass this gate; LEVEL starts at VERBOSE, so by default every warning is printed.
 */
package com.tortetro.sdk;

import android.util.Log;

/**
 * Log gate of the platform layer: a line is written only while its level is LEVEL or above.
 */
public class LogTool {

    public static int LEVEL = Log.VERBOSE;

    public static void w(String tag, String msg) {
	if (LEVEL <= Log.WARN) {
	    Log.w(tag, msg);
	}
    }
}
