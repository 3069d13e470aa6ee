/*
 * Starts and stops the desk icon's service by class name and wraps two small conversions.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.versionmanager.Constant;
import com.lorronix.util.DrawableFactory;

import java.util.List;

/**
 * Starts and stops the desk icon's service; small conversions.
 */
public class LorroNixUtils {

	private static Intent serviceIntent(Context context) {
		// An explicit intent built from the class name in Constant, so start and stop always
		// address the same component.
		return new Intent().setClassName(context, Constant.FLOAT_TOUCH_SERVICE_NAME);
	}

	public static void startDeskIconService(Context context) {
		context.startService(serviceIntent(context));
	}

	public static void stopDeskIconService(Context context) {
		// The boolean result, which tells whether such a service was running, is ignored.
		context.stopService(serviceIntent(context));
	}

	public static int dip2px(Context context, int dp) {
		// The int is widened to float for DrawableFactory.
		return DrawableFactory.dipToPx(context, dp);
	}

	/**
	 * @return the items joined with ","
	 */
	public static String listToString(List<String> list) {
		// Joined with no spaces: the list [a, b] gives "a,b".
		return TextUtils.join(",", list);
	}
}
