/*
 * Robolectric tests of the SDK's custom ads, mini ad, banner, feedback page and offer web view,
 * run against StubServer with RunApp. setUp takes the shared application, prepares the device with
 * RunApp.device and initialises the SDK with the id "test-id". Tests that need the ad list call
 * fetchCustomAds, which preloads and waits until the list exists. Assertions read what was
 * started, loaded or notified through Robolectric shadows, and many depend on the stub's fixed
 * data: an ad numbered 301 and apps named Cloud Notes and Photo Frame.
 */
package com.lorronix;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorronix.ad.AdIconView;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomAdsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RunApp.device();
		Lorronix.initialize("test-id", app);
	}

	void fetchCustomAds() throws Exception {
		Lorronix.preloadCustomAd(app);
		// getAllCustomAds stays null until the fetch is done, so polling it marks the end of the
		// download.
		RunApp.until(() -> Lorronix.getAllCustomAds(app) != null);
	}

	@Test
	public void theMiniAdShowsTheFetchedAdsInItsColoursAndATapOpensOne() throws Exception {
		// windowFocusChanged(true) gives the activity window focus, as an app in front would have.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		LinearLayout container = new LinearLayout(activity);
		activity.setContentView(container);
		Lorronix.setMiniAdForeColor(activity, Color.RED);
		Lorronix.showMiniAd(activity, container, 0);
		// The row is added asynchronously, so the test waits for the first child before reading
		// it.
		RunApp.until(() -> container.getChildCount() > 0);
		View row = container.getChildAt(0);
		// Child 1 of the row holds the ad's name, which must be the stub's first ad.
		TextView text = (TextView) ((LinearLayout) row).getChildAt(1);
		assertEquals("Your notes, everywhere", text.getText().toString());
		// The red set with setMiniAdForeColor must reach the row's text.
		assertEquals(Color.RED, text.getCurrentTextColor());
		// Building the row must have cached at least three icon files on external storage.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/data/com.lorronix/AdData/iconCache").list().length >= 3);

		row.performClick();
		// A tap starts an activity whose Offers_URL ends with the ad's id, ad=301.
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("Offers_URL").endsWith("ad=301"));
	}

	@Test
	public void theMiniAdsLocationPlacesItsRowAndTheAdsRotateEveryFiveSecondsOnOneThread() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
		LinearLayout container = new LinearLayout(activity);
		activity.setContentView(container);
		Lorronix.showMiniAd(activity, container, Gravity.BOTTOM);
		// Only the vertical bits of the container's gravity are compared, so any horizontal
		// gravity does not matter.
		assertEquals(Gravity.BOTTOM, container.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		RunApp.until(() -> container.getChildCount() > 0);
		View first = container.getChildAt(0);
		long shown = System.currentTimeMillis();
		RunApp.until(() -> container.getChildAt(0) != first);
		// The first row must be replaced within 8 seconds, leaving room around the five-second
		// rotation.
		assertTrue(System.currentTimeMillis() - shown < 8000);

		AdIconView view = new AdIconView(activity, new LinearLayout(activity));
		view.setRefreshInterval(5);
		long rotators = rotators();
		// Setting the same interval again must not start another AdIconRotator thread; the count
		// is taken before and after.
		view.setRefreshInterval(5);
		assertEquals(rotators, rotators());
	}

	static long rotators() {
		// Counts the live threads whose class is named AdIconRotator.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("AdIconRotator")).count();
	}

	@Test
	public void customAdsAreListedOpenedAndDownloadedByName() throws Exception {
		// The stub's request log is cleared so that only this test's requests are counted.
		StubServer.forget();
		Lorronix.setMiniUpdateInterval(31000);
		fetchCustomAds();
		for (int i = 0; i < 2; i++) {
			// Each pass waits until the stub has logged at least two GET /ads requests.
			RunApp.until(() -> StubServer.requests().stream().filter(line -> line.startsWith("GET /ads ")).count() >= 2);
		}
		// The request log is the failure message, so a failure shows what was actually requested.
		assertTrue(StubServer.requests().toString(), StubServer.requests().stream().filter(line -> line.startsWith("GET /ads ")).count() >= 2);
		List ads = Lorronix.getAllCustomAds(app);
		assertEquals(3, ads.size());
		// getCustomAd must return one of the listed ads.
		assertTrue(ads.contains(Lorronix.getCustomAd(app)));

		// Ads are chosen by their shown name; clicking Cloud Notes opens the offer page for ad
		// 301.
		Lorronix.clickCustomAd(app, "Cloud Notes");
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("Offers_URL").endsWith("ad=301"));
		Lorronix.downloadCustomAd(app, "Photo Frame");
		// The APK is saved under download/ on external storage, named after its package.
		RunApp.until(() -> new File(Environment.getExternalStorageDirectory(), "download/com.example.photoframe.apk").isFile());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "download/com.example.photoframe.apk").isFile());
	}

	@Test
	public void theBannerShowsAnAdAndATapOpensIt() throws Exception {
		fetchCustomAds();
		LinearLayout layout = new LinearLayout(app);
		Lorronix.showBannerAd(app, layout);
		// With the ads already fetched, the banner is filled at once, so its first child can be
		// tapped with no wait.
		layout.getChildAt(0).performClick();
		assertNotNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void feedbackOpensTheServersPageInTheWebView() throws Exception {
		Lorronix.showFeedback(app);
		LorronixActivity activity = Robolectric.buildActivity(LorronixActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		String url = shadowOf(activity.getWebView()).getLastLoadedUrl();
		// The feedback URL must point at the local stub and carry the app id, the host package and
		// from_sdk=1, in that order.
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/feedback\\?app_id=test-id&pkg=com\\.pritatra\\.lmymr40897&from_sdk=1"));
		// The SDK's own page gets the SDKUtils JavaScript bridge.
		assertNotNull(shadowOf(activity.getWebView()).getJavascriptInterface("SDKUtils"));

		// a page from elsewhere gets no bridge
		Intent outside = new Intent(app, LorronixActivity.class).putExtra("Offers_URL", "http://example.com/offer")
				.putExtra("offers_webview_tag", "OffersWebView");
		WebView web = Robolectric.buildActivity(LorronixActivity.class, outside).setup().get().getWebView();
		assertNull(shadowOf(web).getJavascriptInterface("SDKUtils"));
	}

	@Test
	public void anOfferPageLoadsShowsItsProgressHandsOnItsDownloadAndGoesBack() throws Exception {
		String offer = "http://127.0.0.1:" + StubServer.port() + "/click/offer?ad=301";
		Intent intent = new Intent(app, LorronixActivity.class).putExtra("Offers_URL", offer)
				.putExtra("offers_webview_tag", "OffersWebView").putExtra("URL_PARAMS", "src=test");
		LorronixActivity activity = Robolectric.buildActivity(LorronixActivity.class, intent).setup().get();
		WebView web = activity.getWebView();
		// URL_PARAMS is joined with "&" because the offer URL already has a query.
		assertEquals(offer + "&src=test", shadowOf(web).getLastLoadedUrl());
		// The client's callbacks are called by hand to check that the progress bar shows during a
		// load and hides after it.
		shadowOf(web).getWebViewClient().onPageStarted(web, offer, null);
		assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, offer);
		assertEquals(View.GONE, activity.progressBar.getVisibility());

		// A download of the APK MIME type started from the page must be saved under download/ and
		// announced by a notification titled click_to_install.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:" + StubServer.port() + "/apk/cloudnotes.apk",
				"", "", "application/vnd.android.package-archive", 0);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		RunApp.until(() -> shadowOf(notices).size() > 0 && shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentTitle()
				.equals(LocalizedStrings.getString("click_to_install")));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "download/cloudnotes.apk").isFile());
		assertEquals(LocalizedStrings.getString("click_to_install"),
				shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentTitle());

		// Back finishes the activity, and so does menu item 1 on a fresh one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		LorronixActivity other = Robolectric.buildActivity(LorronixActivity.class, intent).setup().get();
		shadowOf(other).clickMenuItem(1);
		assertTrue(other.isFinishing());
	}
}
