/*
 * Robolectric tests of the SDK's public calls: parsing the ad feed, opening an ad by its fields,
 * starting the walls, reading server config, crash reporting, and install and removal reports.
 * Each test starts from the Robolectric application with RunApp.device() and Lorronix.initialize.
 * The StubServer request log is cleared first, so checks on StubServer.requests() only see that
 * test's traffic. Work that runs in the background is waited for with RunApp.until before
 * asserting.
 */
package com.lorronix;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceType;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RunApp.device();
		Lorronix.initialize("test-id", app);
		StubServer.forget();
	}

	/**
	 * Builds a one-ad feed whose click and download URLs point at the port read from the manifest,
	 * parses it and returns only the first ad. The attributes string is spliced raw into the tag,
	 * so a caller can close the ad early and append children or a second ad.
	 */
	static AdInfo ad(String attributes) throws Exception {
		String xml = "<ads><ad id=\"9\" clickURL=\"http://127.0.0.1:" + StubServer.port() + "/click/offer?ad=9\" "
				+ "downUrl=\"http://127.0.0.1:" + StubServer.port() + "/apk/cloudnotes.apk\" " + attributes + "/></ads>";
		return AdClickHandler.parseAdInfos(new ByteArrayInputStream(xml.getBytes("UTF-8"))).get(0);
	}

	@Test
	public void theFeedGivesEveryFieldAndTheFetchedWallStaysValid() throws Exception {
		// The attribute string closes the first ad after two image children and opens an ad with
		// id 10, which the trailing "/></ads>" added by ad() completes.
		AdInfo ad = ad("name=\"N\" version=\"2\" showDetail=\"true\" delay=\"3\" adTypeCode=\"201\"><image url=\"a\"/><image url=\"b\"/></ad><ad id=\"10\"");
		assertEquals("N", ad.getAdName());
		assertEquals(3, ad.getDelay());
		// No bgAlpha attribute is given, so -1 is the parsed default.
		assertEquals(-1, ad.getBgAlpha());
		assertEquals(201, ad.getAdTypeCode());
		assertEquals(2, ad.getImageUrls().length);
		assertTrue(AdClickHandler.parseResourceUrls(null, "UTF-8").isEmpty());

		// syncAppWall fetches the wall from the StubServer; afterwards the AD_APP_WALL cache must
		// count as valid and hold the expected app name.
		ResourceCacher.syncAppWall();
		assertTrue(ResourceCacher.isCacheValid(ResourceType.AD_APP_WALL));
		assertTrue(ResourceCacher.getAppWallContent().contains("Block Tower"));
	}


	@Test
	public void anAdOpensTheWayItsFieldsSay() throws Exception {
		// Each openAd below starts at most one activity, and getNextStartedActivity pops it, so
		// each check reads the intent from the call just before it.
		AdInfo detail = ad("showDetail=\"true\"");
		AdClickHandler.openAd(app, detail);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("true", intent.getStringExtra("show_detail"));
		assertSame(detail, LorronixActivity.mAdDetail);

		AdClickHandler.openAd(app, ad("newBrowser=\"true\""));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

		// With neither showDetail nor newBrowser set, the ad's clickURL travels in the Offers_URL
		// extra to an intent tagged OffersWebView.
		AdClickHandler.openAd(app, ad(""));
		intent = shadowOf(app).getNextStartedActivity();
		assertEquals("OffersWebView", intent.getStringExtra("offers_webview_tag"));
		assertTrue(intent.getStringExtra("Offers_URL").endsWith("/click/offer?ad=9"));

		// A download action starts no activity. The test waits until the APK in the external
		// download folder is non-empty and the click URL has been requested, then checks both.
		AdClickHandler.openAd(app, ad("action=\"download\" package=\"com.example.cloudnotes\""));
		RunApp.until(() -> new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").length() > 0
				&& StubServer.requests().toString().contains("GET /click/offer?ad=9 "));
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").length() > 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(StubServer.requests().toString(), StubServer.requests().toString().contains("GET /click/offer?ad=9 "));
	}

	@Test
	public void theWallsOpenOnTheirTabsInTheChosenAdView() throws Exception {
		// Each show call starts one activity whose show_appwall_type extra picks the tab: 11 here,
		// 12 for the game wall, 10 for trending.
		Lorronix.showTopAppWall(app);
		assertEquals(11, shadowOf(app).getNextStartedActivity().getIntExtra("show_appwall_type", 0));
		Lorronix.showTopGameWall(app);
		assertEquals(12, shadowOf(app).getNextStartedActivity().getIntExtra("show_appwall_type", 0));
		// The chosen class name becomes the started intent's component class; it is set back to
		// LorronixActivity at the end so later walls open the default class.
		Lorronix.setAdViewClassName(app, "com.example.AdView");
		Lorronix.showTrendingWall(app);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(10, intent.getIntExtra("show_appwall_type", 0));
		assertEquals("com.example.AdView", intent.getComponent().getClassName());
		Lorronix.setAdViewClassName(app, LorronixActivity.class.getName());
	}

	@Test
	public void configValuesComeFromTheServerAndAreKept() throws Exception {
		// Before any fetch, getConfig answers the fallback. getConfigSync then gets 0 for
		// click_type from the server, and getConfig afterwards returns that kept value. An unknown
		// key gives null from the sync call.
		assertEquals("fallback", Lorronix.getConfig(app, "click_type", "fallback"));
		assertEquals("0", Lorronix.getConfigSync(app, "click_type"));
		assertEquals("0", Lorronix.getConfig(app, "click_type", "fallback"));
		assertNull(Lorronix.getConfigSync(app, "no_such_value"));
	}

	@Test
	public void anUncaughtExceptionIsReportedAndStillReachesThePreviousHandler() throws Exception {
		final List<Throwable> seen = new java.util.ArrayList<Throwable>();
		// This previous handler only records what it is given, so the test can see that the SDK's
		// handler passes the exception on.
		Thread.UncaughtExceptionHandler previous = (t, e) -> seen.add(e);
		Thread.setDefaultUncaughtExceptionHandler(previous);
		Lorronix.enableCrashReport(app);
		// The log is read straight after this call without waiting, so the crash POST carrying the
		// message must already have been sent when uncaughtException returns.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		assertEquals(1, seen.size());
		String requests = StubServer.requests().toString();
		assertTrue(requests, requests.contains("POST /report/crash ") && requests.contains("boom"));

		Lorronix.disableCrashReport(app);
		assertSame(previous, Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void installsAndRemovalsAreReportedAndANewAppIsAnnounced() throws Exception {
		// Registers an installed package with a launcher activity, so the receiver has something
		// to resolve for it; the removed package is never installed.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.cloudnotes";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(app.getPackageManager()).installPackage(installed);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName);
		ActivityInfo activity = new ActivityInfo();
		activity.packageName = installed.packageName;
		activity.name = "com.example.cloudnotes.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, activityResolve(activity));

		new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.cloudnotes")));
		new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.gone")));
		// The added package is reported with code=0 and the removed one with code=3, both taken
		// from the intent's data URI. The two reports may arrive in either order, so the wait
		// checks for both.
		RunApp.until(() -> StubServer.requests().toString().contains("code=3&pkg=com.example.gone")
				&& StubServer.requests().toString().contains("code=0&pkg=com.example.cloudnotes"));

		String requests = StubServer.requests().toString();
		assertTrue(requests, requests.contains("code=0&pkg=com.example.cloudnotes") && requests.contains("code=3&pkg=com.example.gone"));
		// Exactly one notification results from the two broadcasts together.
		assertEquals(1, shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
	}

	static android.content.pm.ResolveInfo activityResolve(ActivityInfo activity) {
		android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
		info.activityInfo = activity;
		return info;
	}
}
