/*
 * Lists the server paths and joins each one to the base address read from the app manifest.
 */
package com.lorronix.http.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lorronix.app.LorronixApplication;

/**
 * The server's request paths. The base address is the one setting: the manifest's
 * meta-data com.lorronix.SERVER_URL.
 */
public enum Endpoint {
	URL_ADS_REQUEST("ads"),
	APP_WALL("appwall"),
	POP_AD("popad"),
	CONFIG("config/"),
	CRASH_REPORT("report/crash"),
	PACKAGE_REPORT("report/package"),
	FEEDBACK("feedback");

	public static final String SERVER_URL_KEY = "com.lorronix.SERVER_URL";

	private final String path;

	Endpoint(String path) {
		this.path = path;
	}

	public String buildUrl() {
		// The base and path are simply joined: base B/ with CONFIG gives B/config/, so the base
		// needs its trailing slash.
		return getServerUrl() + path;
	}

	/**
	 * @return the base address, ending in "/", or "" when the SDK has no context yet
	 */
	public static String getServerUrl() {
		Context context = LorronixApplication.getContext();
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta.getString(SERVER_URL_KEY);
		} catch (Exception e) {
			return "";
		}
	}
}
