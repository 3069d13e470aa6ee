/*
 * Re-arms the desk icon after a reboot. An intent whose action is "fromboot" sets up the SDK and
 * the desk icon; whatever the intent was, the service then stops itself.
 */
package com.pritatra.lmymr40897;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorronix.app.LorronixApplication;
import com.lorronix.outerapp.deskicon.versionmanager.DeskIconManager;

/**
 * Started by BootReceiver at boot: alarms don't survive a reboot, so it arms the desk icon's
 * alarm again, then ends.
 */
public class LService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any other start, including one with a null intent, only stops the service.
		if (intent != null && "fromboot".equals(intent.getAction())) {
			LorronixApplication.initialize(this);
			DeskIconManager.initDeskIcon(this);
		}
		// stopSelf(startId) stops only if no newer start has come in; START_NOT_STICKY keeps the
		// system from restarting the service later.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
