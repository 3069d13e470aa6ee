/*
 * Sends the SDK's log lines to logcat: log at info level and debug at debug level, with a null
 * message written as the text null.
 */
package com.lorronix.util;

import android.util.Log;

/**
 * The SDK's logger: plain lines to logcat.
 */
public class AdLogger {

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
