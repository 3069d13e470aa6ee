/*
 * Starts the launcher on a clean device and checks that the SDK fetched ads, app wall and pop ads,
 * registered the device, asked for the desk icon config and opened the robot and rocket windows.
 */
package com.pritatra.lmymr40897;

import android.view.View;

import com.lorronix.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {


	@Test
	public void theLauncherStartsTheSdkItsAdsAndTheDeskIcon() throws Exception {
		RunApp.device();
		StubServer.forget();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both lines must be in one TextView, since texts() puts "|" after each view's text; the
		// wait gives up after 30 s.
		RunApp.until(() -> RunApp.texts(activity.getWindow().getDecorView()).contains("Cloud Notes\nYour notes, everywhere")
				&& StubServer.requests().toString().contains("GET /deskicon/config "));

		assertTrue(RunApp.texts(activity.getWindow().getDecorView()), RunApp.texts(activity.getWindow().getDecorView())
				.contains("Cloud Notes\nYour notes, everywhere"));
		String requests = StubServer.requests().toString();
		assertTrue(requests, requests.contains("GET /ads ") && requests.contains("GET /appwall?")
				&& requests.contains("GET /popad?") && requests.contains("POST /deskicon/device ")
				&& requests.contains("GET /deskicon/config "));
		// Windows are compared by simple class name.
		List<String> windows = new ArrayList<String>();
		for (View window : RunApp.windows()) {
			windows.add(window.getClass().getSimpleName());
		}
		assertTrue(windows.toString(), windows.contains("AssDeskIconLayout") && windows.contains("RocketDeskIconLayout"));
	}
}
