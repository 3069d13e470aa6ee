/*
 * Tests the SDK's interstitial ads on a clean device: setUp resets state through RunApp.device(),
 * initialises Lorronix and builds a plain Activity to host the dialog, and each test calls
 * preload() first. Ads are told apart by the report requests StubServer records, and views by the
 * class of their click listener.
 */
package com.lorronix.popad;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorronix.AdInfo;
import com.lorronix.Lorronix;
import com.lorronix.StubServer;
import com.lorronix.config.AdIndexStore;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopAdsTest {
	Application app;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RunApp.device();
		// After device(), which clears PopAdManager's instance and list, so the SDK starts empty.
		Lorronix.initialize("test-id", app);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Depth first, each view before its children, so get(0) is the outermost match; get(0) on an
	 * empty list throws.
	 */
	static List<View> clickable(View view, Class<?> listener) {
		List<View> found = new ArrayList<View>();
		if (listener.isInstance(shadowOf(view).getOnClickListener())) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(clickable(((ViewGroup) view).getChildAt(i), listener));
		}
		return found;
	}

	void preload() throws Exception {
		Lorronix.preloadInterstitialAd(app);
		// Waits up to 30 s; the asserts after it make a timeout fail the test.
		RunApp.until(() -> !PopAdManager.getInstance(app).loading && Lorronix.hasInterstitialAdData(app));
		assertTrue(Lorronix.hasInterstitialAdData(app));
		assertTrue(com.lorronix.resource.ResourceCacher.isCacheValid(com.lorronix.resource.ResourceType.AD_POP));
		assertFalse(PopAdManager.getInstance(app).loading);
	}

	@Test
	public void theDialogShowsTheNextAdReportsItAndClosesAfterItsDelay() throws Exception {
		preload();
		StubServer.forget();
		Lorronix.showInterstitialAdDialog(activity);
		// The trailing space keeps 401 from matching a longer id such as 4012.
		RunApp.until(() -> StubServer.requests().toString().contains("GET /report/show?ad=401 "));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Showing the first ad moves the stored index on to 1.
		assertEquals(1, AdIndexStore.getIndex());
		assertTrue(StubServer.requests().toString().contains("GET /report/show?ad=401 "));

		View close = clickable(dialog.getWindow().getDecorView(), CloseFrameClickListener.class).get(0);
		// Hidden at first, the close control appears within 3.5 s.
		assertEquals(View.INVISIBLE, close.getVisibility());
		RunApp.run(3500);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(dialog, Lorronix.getInterstitialAdDialog(app));
	}

	@Test
	public void aTapOpensTheAdAndTheFreeDownloadButtonOpensItToo() throws Exception {
		preload();
		Lorronix.showInterstitialAdDialog(activity);
		RunApp.run(500);
		View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The tap opens an activity whose Offers_URL extra is ad 401's click address.
		clickable(decor, AdGateClickListener.class).get(0).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertTrue(opened.getStringExtra("Offers_URL").endsWith("/click/offer?ad=401"));

		View button = clickable(decor, AdActionClickListener.class).get(0);
		// Forced visible before each click, so the test shows the close listener and the button's
		// own click each hide it.
		button.setVisibility(View.VISIBLE);
		clickable(decor, AdCloseClickListener.class).get(0).performClick();
		assertEquals(View.INVISIBLE, button.getVisibility());
		button.setVisibility(View.VISIBLE);
		button.performClick();
		assertNotNull(shadowOf(app).getNextStartedActivity());
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	@Test
	public void theIndexedCallShowsThatAd() throws Exception {
		preload();
		StubServer.forget();
		// An explicit index picks the ad: 2 reports 403, then 1 reports 402.
		Lorronix.showInterstitialAdDialog(activity, 2);
		RunApp.until(() -> StubServer.requests().toString().contains("GET /report/show?ad=403 "));
		assertTrue(StubServer.requests().toString().contains("GET /report/show?ad=403 "));
		Lorronix.showInterstitialAdDialog(activity, 1);
		RunApp.until(() -> StubServer.requests().toString().contains("GET /report/show?ad=402 "));
		assertTrue(StubServer.requests().toString().contains("GET /report/show?ad=402 "));
	}

	@Test
	public void theBareImageCallsTheHostsListenerOpensTheAdAndCarriesTheId() throws Exception {
		preload();
		final List<View> heard = new ArrayList<View>();
		// Same id twice: the split below gives 2 parts only if app_id= occurs once in the click
		// URL, so repeat calls must not add it again.
		Lorronix.getInterstitialAdImageView(app, heard::add, "rec-1");
		ImageView image = Lorronix.getInterstitialAdImageView(app, heard::add, "rec-1");
		AdInfo ad = (AdInfo) image.getTag();
		assertEquals(2, ad.getClickURL().split("app_id=").length);
		assertTrue(ad.getClickURL().contains("app_id=rec-1"));
		// One click reaches the host's listener once and also starts an activity.
		image.performClick();
		assertEquals(1, heard.size());
		assertNotNull(shadowOf(app).getNextStartedActivity());
		// The layout comes in the default size and in a given 300 by 250.
		assertNotNull(Lorronix.getInterstitialAdDialogLayout(app));
		assertNotNull(Lorronix.getInterstitialAdDialogLayout(app, 300, 250));
	}
}
