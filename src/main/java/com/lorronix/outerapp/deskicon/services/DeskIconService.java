/*
 * Keeps the desk icon on screen for as long as the service lives. onCreate sets up the SDK and
 * DeskIcon and starts listening for the stop broadcast, every start command shows the icon, and
 * onDestroy stops listening and hides it.
 */
package com.lorronix.outerapp.deskicon.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lorronix.app.LorronixApplication;
import com.lorronix.outerapp.deskicon.DeskIcon;
import com.lorronix.outerapp.deskicon.versionmanager.Constant;

/**
 * Shows the desk icon while it runs; a newer SDK's stop broadcast ends it.
 */
public class DeskIconService extends Service {
	/**
	 * Kept in a field so the same instance can be unregistered in onDestroy.
	 */
	private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		LorronixApplication.initialize(this);
		DeskIcon.initialize(getApplicationContext());
		registerReceiver(stopReceiver, new IntentFilter(Constant.ACTION_LORRONIX_STOP_SERVICE));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every startService, so each repeated start from the receiver shows the icon
		// again.
		DeskIcon.show();
		// START_STICKY asks the system to recreate the service after killing it, which calls this
		// again with a null intent; the intent is not read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that was never registered throws, so this relies on onCreate
		// having run.
		unregisterReceiver(stopReceiver);
		DeskIcon.hide();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
