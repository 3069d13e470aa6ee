/*
 * Static lookups about the host app and the device, each read fresh from the Context, the
 * PackageManager or the secure settings on every call.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Facts about the host app and the device.
 */
public class LorroNixDeviceUtil {

	public static String getApplicationName(Context context) {
		// loadLabel gives a CharSequence; String.valueOf turns it into plain text.
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getApplicationPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * @return every installed package's name, joined with ","
	 */
	public static String getAllAppPackageNames(Context context) {
		List<String> names = new ArrayList<String>();
		// Flag 0 asks for basic package info only; the list holds whatever packages the
		// PackageManager lets this app see.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		// For example, packages a and b give "a,b".
		return LorroNixUtils.listToString(names);
	}

	public static String getUDID(Context context) {
		// The ANDROID_ID value from secure settings.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
