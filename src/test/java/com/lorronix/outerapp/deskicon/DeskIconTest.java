/*
 * Robolectric tests of the desk icon that Rocket.create starts. They cover whether its window is
 * shown, the user mode it saves, the restart after boot, the queued ad-show action, takeover by an
 * app with a newer SDK, and the stop broadcast. start() waits until the icon window is up, the
 * pop-ad size has been pulled and the device report was posted, so every test begins from a
 * running icon. Most checks follow RunApp.run(11000), which lets delayed work run.
 */
package com.lorronix.outerapp.deskicon;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.lorronix.SDKUtils;
import com.lorronix.StubServer;
import com.lorronix.outerapp.action.base.ActionCacheBase;
import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.model.DeskIconSDKInfo;
import com.lorronix.outerapp.deskicon.model.LocalAppInfo;
import com.lorronix.outerapp.deskicon.versionmanager.DeskIconVersionManager;
import com.lorronix.outerapp.deskicon.versionmanager.SystemConfig;
import com.pritatra.lmymr40897.BootReceiver;
import com.pritatra.lmymr40897.RunApp;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeskIconTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RunApp.device();
		StubServer.forget();
	}

	/**
	 * The icon counts as shown when an attached window root has the simple class name
	 * AssDeskIconLayout.
	 */
	static boolean iconShown() throws Exception {
		for (View window : RunApp.windows()) {
			if (window.getClass().getSimpleName().equals("AssDeskIconLayout")) {
				return true;
			}
		}
		return false;
	}

	void start() throws Exception {
		Rocket.create("test-id", app);
		RunApp.until(() -> iconShown() && "s".equals(PrivateDataContainer.getPopAdSize(app))
				&& StubServer.requests().toString().contains("POST /deskicon/device "));
		assertTrue(iconShown());
	}

	@Test
	public void disableEnableAndLowMemoryShowSaveTheModeAndHideOrShowTheIcon() throws Exception {
		start();
		// Disable needs the 11 s run before the icon is gone and DISABLE is saved. Enable and
		// lowMemoryShow act within 500 ms, and lowMemoryShow hides the icon while saving
		// LOW_MEMORY_SHOW.
		Rocket.disable(app);
		RunApp.run(11000);
		assertEquals(UserModeEnum.DISABLE, PublicDataContainer.getUserMode());
		assertFalse(iconShown());
		Rocket.enable(app);
		RunApp.run(500);
		assertTrue(iconShown());
		Rocket.lowMemoryShow(app);
		RunApp.run(500);
		assertEquals(UserModeEnum.LOW_MEMORY_SHOW, PublicDataContainer.getUserMode());
		assertFalse(iconShown());
	}

	@Test
	public void afterABootTheDeskIconStartsAgain() throws Exception {
		start();
		Rocket.disable(app);
		RunApp.run(500);
		// The mode is set back to ENABLE and the alarm shadow is reset, so the boot receiver's
		// single scheduled alarm can be counted and then restarts the icon.
		PublicDataContainer.saveUserMode(UserModeEnum.ENABLE);
		ShadowAlarmManager.reset();

		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		RunApp.run(500);
		assertEquals(1, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
		RunApp.run(11000);
		assertTrue(iconShown());
	}

	@Test
	public void theFirstStartQueuesTheAdShowAndRunsTheDeviceUpdateAndConfigPull() throws Exception {
		start();
		// The first start queues one AD_SHOW action with an 86400 s delay in
		// DeskIconAppAction.dat.
		JSONArray actions = new JSONArray(SDKUtils.loadStringFromLocal(app, "DeskIconAppAction.dat", ActionCacheBase.sPath));
		assertEquals(1, actions.length());
		assertEquals("AD_SHOW", actions.getJSONObject(0).getString("action"));
		assertEquals(86400, actions.getJSONObject(0).getLong("delay"));
		assertEquals("s", PrivateDataContainer.getPopAdSize(app));
		assertEquals(20, PrivateDataContainer.getPopAdShowDuration(app));
		assertTrue(StubServer.requests().toString().contains("POST /deskicon/device "));

		// Moving init back 86401 s, one second past the delay, makes the action due. After the run
		// the queue is empty and a toast reports that the show succeeded.
		actions.getJSONObject(0).put("init", System.currentTimeMillis() - 86401000L);
		SDKUtils.saveDataToLocal(app, actions.toString(), "DeskIconAppAction.dat", ActionCacheBase.sPath, false);
		RunApp.run(11000);
		assertEquals("[]", SDKUtils.loadStringFromLocal(app, "DeskIconAppAction.dat", ActionCacheBase.sPath));
		assertEquals("AdShowHelper onSuccess!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAppWithANewerSdkTakesTheIconOver() throws Exception {
		start();
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(app.getPackageManager()).installPackage(other);
		// Adds an installed app with SDK version 106 to the shared version info; the quoted name
		// checks that saving and reading back keep it intact. After the run the icon is hidden.
		DeskIconSDKInfo shared = DeskIconVersionManager.getSDKVerInfo();
		LocalAppInfo newer = new LocalAppInfo();
		newer.setLorronixID("other-id");
		newer.setAppPackageName(other.packageName);
		newer.setLorronixSDKVerCode(106);
		newer.setAppName("Say \"Hi\"");
		shared.getLocalAppInfoList().add(newer);
		DeskIconVersionManager.saveSDKVerInfo(shared);
		assertEquals("Say \"Hi\"", ((LocalAppInfo) DeskIconVersionManager.getSDKVerInfo().getLocalAppInfoList().get(1)).getAppName());

		RunApp.run(11000);
		assertFalse(iconShown());
	}

	@Test
	public void aDisplayDelayKeepsTheAdsHiddenOnEveryStartUntilItHasPassed() throws Exception {
		start();
		// With a first-install display delay of 2, two refreshes from local config both leave the
		// ad show flag off.
		PublicDataContainer.saveFirstInstallDisplayDelay(2);
		SystemConfig.refreshConfigurationFromLocal(app);
		assertFalse(PublicDataContainer.getAdShowFlag());
		SystemConfig.refreshConfigurationFromLocal(app);
		assertFalse(PublicDataContainer.getAdShowFlag());
	}

	@Test
	public void theStopBroadcastOfANewerSdkEndsTheService() throws Exception {
		start();
		// A stop action broadcast from the app's own context is enough to take the icon down.
		app.sendBroadcast(new Intent(com.lorronix.outerapp.deskicon.versionmanager.Constant.ACTION_LORRONIX_STOP_SERVICE));
		RunApp.run(500);
		assertFalse(iconShown());
	}
}
