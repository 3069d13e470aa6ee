/*
 * Runs on each of the desk icon's alarm broadcasts. It decides whether this app should own the
 * icon and starts or stops the icon's service to match. It then refreshes the cached actions and
 * sets up the next wake-up through TimeUtil.
 */
package com.lorronix.outerapp.deskicon.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorronix.app.LorronixApplication;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.TimeUtil;
import com.lorronix.outerapp.deskicon.versionmanager.DeskIconManager;
import com.lorronix.outerapp.deskicon.versionmanager.SystemConfig;

/**
 * The desk icon's alarm tick: keeps the icon's service running while this app should show the
 * icon and stopped otherwise, and runs the actions that are due.
 */
public class DeskIconReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver can run in a fresh process, so the SDK is set up before anything else is
		// asked of it.
		LorronixApplication.initialize(context);
		// The newest SDK on the device shows the icon; among apps of that version, the one recorded
		// as running does.
		boolean ours = DeskIconManager.checkIsNewerSDK(context)
				&& (!DeskIconManager.checkHaveSameSDK(context) || DeskIconManager.checkCurRunning(context));
		// Even when this app owns the icon, the service stays off when the icon is disabled or
		// checkSmartBooster is true.
		if (ours && DeskIconManager.checkEnable(context) && !DeskIconManager.checkSmartBooster(context)) {
			LorroNixUtils.startDeskIconService(context);
		} else {
			LorroNixUtils.stopDeskIconService(context);
		}
		// These two steps run whether the service was started or stopped, so the alarm chain keeps
		// going either way.
		SystemConfig.refreshActionCache(context);
		TimeUtil.initialise().wakeUpToWork(context);
	}
}
