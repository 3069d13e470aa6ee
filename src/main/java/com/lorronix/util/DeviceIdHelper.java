/*
 * Static readers of device facts, each taken fresh from the default locale, the connectivity
 * service or the display metrics.
 */
package com.lorronix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Facts about the device: language, network type and screen size.
 */
public class DeviceIdHelper {

	/**
	 * @return the bare language code, e.g. "en" or "zh"
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no active network, when it is not connected, or when it is mobile
		// data or any type other than Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int getScreenWidth(Context context) {
		// Read from the current display metrics, so width and height swap when the orientation
		// changes.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
