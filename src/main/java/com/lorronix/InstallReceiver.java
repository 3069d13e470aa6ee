/*
 * Listens for package broadcasts and forwards the installed or removed package name to the shared
 * AdClickHandler, with code 0 for an added package and 3 for a removed one.
 */
package com.lorronix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * receiver for any app installed or uninstalled
 */
public class InstallReceiver extends BroadcastReceiver {

	final static String TAG = InstallReceiver.class.getName();

	/**
	 * callback when a status change is recognized
	 * @param context context on which this change happen
	 * @param intent the event data
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast is logged, including actions this receiver ignores.
		Log.i(TAG, "onReceive" + intent.toString());

		if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
			// strip the "package:" prefix of the data uri
			String packageName = intent.getDataString().substring(8);

			AdClickHandler.getInstance(context).onPackageChanged(packageName, 0);
		}
		// This is a separate if rather than else-if, but an intent carries one action, so at most
		// one branch runs; substring(8) strips the prefix as above.
		if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
			String packageName = intent.getDataString().substring(8);
			AdClickHandler.getInstance(context).onPackageChanged(packageName, 3);
		}
	}
}
