/*
 * Thin wrappers over android.util.Log plus a short toast. String.valueOf makes a null message
 * print as the text null instead of reaching Log as null.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The desk icon's logger: logcat lines and a short toast.
 */
public class LogFileUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		// The throwable's toString is the message and its stack trace follows.
		Log.e(tag, String.valueOf(t), t);
	}

	public static void showToast(Context context, String msg) {
		// Toast needs a thread with a Looper, usually the main thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
