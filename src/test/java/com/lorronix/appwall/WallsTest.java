/*
 * Robolectric tests of the wall screens. Each test shows a wall through Lorronix, builds
 * LorronixActivity from the intent that was started, and finds the views it needs by walking the
 * decor view tree with find(). Tests read package-visible fields such as allAds, pager and
 * bitmapList. They drive the views with clicks and synthetic swipes, and let queued work run
 * through RunApp.run or RunApp.until. The served feed is expected to hold four ads, two of them
 * boutique and two game.
 */
package com.lorronix.appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorronix.AdInfo;
import com.lorronix.DIRECTIONS;
import com.lorronix.Lorronix;
import com.lorronix.LorronixActivity;
import com.lorronix.StubServer;
import com.lorronix.config.ConfigKeys;
import com.lorronix.config.ConfigStore;
import com.lorronix.drawer.DrawerManager;
import com.lorronix.loadstate.NetworkErrorView;
import com.lorronix.resource.ResourceCacher;
import com.pritatra.lmymr40897.MainActivity;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		RunApp.device();
		Lorronix.initialize("test-id", app);
	}

	/**
	 * Depth-first, pre-order search that includes the start view itself, so matches come in layout
	 * order and get(0) is the topmost.
	 */
	static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	Activity open(Intent intent) throws Exception {
		// setup() takes the activity through create, start and resume; the 1500 ms run then lets
		// posted layout and loading work happen before views are looked up.
		Activity activity = Robolectric.buildActivity(LorronixActivity.class, intent).setup().get();
		RunApp.run(1500);
		return activity;
	}

	/**
	 * A leftward drag at y=100 in 40 px steps, all events sharing one timestamp. With 250 and 40,
	 * the moves hit x=250, 210, 170, 130, 90 and 50, and the up lands at 40.
	 */
	static void swipe(View view, float from, float to) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 100, 0));
		for (float x = from; x >= to; x -= 40) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void aWallOpensOnItsTabWithTheFeedAndItsTabsAndPagesSwitch() throws Exception {
		ResourceCacher.syncAppWall();
		Lorronix.showTopGameWall(app);
		Activity activity = open(shadowOf(app).getNextStartedActivity());
		AppWallView wall = find(activity.getWindow().getDecorView(), AppWallView.class).get(0);
		RunApp.until(() -> wall.allAds.size() == 4);

		// The game wall opens on page 2. The boutique radio moves it to page 1, and a leftward
		// swipe from there reaches the next page, whose radio is the game one.
		assertEquals(2, wall.pager.getCurScreen());
		assertEquals(4, wall.allAds.size());
		assertEquals(2, wall.boutiqueAds.size());
		assertEquals(2, wall.gameAds.size());
		wall.boutiqueRadio.performClick();
		assertEquals(1, wall.pager.getCurScreen());
		swipe(wall.pager, 250, 40);
		RunApp.run(500);
		assertTrue(wall.gameRadio.isChecked());

		wall.rightButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineTheWallShowsTheNetworkErrorAndRetryLoadsIt() throws Exception {
		// With no active network, the wall shows NetworkErrorView. Once the network is back, the
		// error view's first button retries, and the wall fills with four ads while the error view
		// hides.
		StubServer.online(app, false);
		Lorronix.showTrendingWall(app);
		Activity activity = open(shadowOf(app).getNextStartedActivity());
		NetworkErrorView error = find(activity.getWindow().getDecorView(), NetworkErrorView.class).get(0);
		assertTrue(error.isShown());

		StubServer.online(app, true);
		find(error, android.widget.Button.class).get(0).performClick();
		AppWallView wall = find(activity.getWindow().getDecorView(), AppWallView.class).get(0);
		RunApp.until(() -> wall.allAds.size() == 4 && !error.isShown());
		assertEquals(4, wall.allAds.size());
		assertFalse(error.isShown());
	}

	@Test
	public void aRowOpensItsAdAndItsButtonDownloadsIt() throws Exception {
		ResourceCacher.syncAppWall();
		Lorronix.showTrendingWall(app);
		Activity activity = open(shadowOf(app).getNextStartedActivity());
		RunApp.until(() -> !find(activity.getWindow().getDecorView(), AppItemView.class).isEmpty());
		AppItemView row = find(activity.getWindow().getDecorView(), AppItemView.class).get(0);
		assertEquals("Cloud Notes", row.adInfo.getAdName());

		// Clicking the row opens the ad's detail, so the intent carries show_detail. The log is
		// cleared afterwards, so the click request checked below comes from the button.
		row.performClick();
		assertEquals("true", shadowOf(app).getNextStartedActivity().getStringExtra("show_detail"));
		StubServer.forget();
		// Clicking view 1040 inside the row should fetch the APK and request the click URL of ad
		// 101.
		row.findViewById(1040).performClick();
		RunApp.until(() -> new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").isFile()
				&& StubServer.requests().toString().contains("GET /click/offer?ad=101 "));
		assertTrue(StubServer.requests().toString().contains("GET /click/offer?ad=101 "));
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").isFile());
	}

	@Test
	public void theDetailScreenShowsTheAdItsPreviewsAndDownloadsIt() throws Exception {
		ResourceCacher.syncAppWall();
		AdInfo ad = (AdInfo) com.lorronix.AdClickHandler.parseAdList(
				new java.io.ByteArrayInputStream(ResourceCacher.getAppWallContent().getBytes("UTF-8"))).get(0);
		com.lorronix.AdClickHandler.openAd(app, ad);
		Activity activity = open(shadowOf(app).getNextStartedActivity());
		AdDetailView detail = find(activity.getWindow().getDecorView(), AdDetailView.class).get(0);
		// The three preview bitmaps arrive in the background, so the test waits for all three
		// before checking title, icon and thumbnails.
		RunApp.until(() -> detail.bitmapList.size() == 3);

		assertEquals("Cloud Notes", detail.titleText.getText().toString());
		assertNotNull(detail.iconView.getDrawable());
		assertEquals(3, detail.bitmapList.size());
		assertEquals(3, detail.previewTopLayout.getChildCount());
		assertEquals(View.VISIBLE, detail.previewContainer.getVisibility());
		// Next selects gallery item 1 after the 1500 ms run, and at that middle item both arrow
		// buttons are visible; previous returns to 0.
		detail.nextButton.performClick();
		RunApp.run(1500);
		assertEquals(1, detail.galleryView.getSelectedItemPosition());
		assertEquals(View.VISIBLE, detail.previousButton.getVisibility());
		assertEquals(View.VISIBLE, detail.nextButton.getVisibility());
		detail.previousButton.performClick();
		RunApp.run(300);
		assertEquals(0, detail.galleryView.getSelectedItemPosition());

		// Clicking view 33 in the detail should put the APK in the download folder.
		detail.findViewById(33).performClick();
		RunApp.until(() -> new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").isFile());
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/com.example.cloudnotes.apk").isFile());

		detail.rightButton.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSlideWallDrawerShowsOnceTheWallIsCachedAndOpensAndCloses() throws Exception {
		MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		// For every direction, the slide-wall layout is set as content, and the drawer must become
		// visible with a handle background.
		for (DIRECTIONS direction : DIRECTIONS.values()) {
			LinearLayout layout = Lorronix.getSlideWallLayout(host, 0, 0, 0, direction);
			host.setContentView(layout);
			RunApp.until(() -> DrawerManager.getDrawer().getVisibility() == View.VISIBLE);
			assertEquals(direction.toString(), View.VISIBLE, DrawerManager.getDrawer().getVisibility());
			assertTrue(DrawerManager.getDrawer().getHandle().getBackground() != null);
		}
		// the launcher's own drawer
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(Lorronix.isSlideWallDrawerOpen());
		// Clicking the handle opens the drawer, which then holds exactly one AppWallView, fully on
		// screen, and sets adWallShown.
		DrawerManager.getDrawer().getHandle().performClick();
		RunApp.run(1000);
		assertTrue(Lorronix.isSlideWallDrawerOpen());
		assertEquals(1, find(DrawerManager.getDrawer(), AppWallView.class).size());
		assertTrue(DrawerManager.adWallShown);
		AppWallView inside = find(DrawerManager.getDrawer(), AppWallView.class).get(0);
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(inside.getGlobalVisibleRect(shown) && shown.height() == inside.getHeight());
		// After the view's list is cleared, pushing the cached content through the app-wall
		// cache's update refills it with four ads, so the view follows cache updates.
		inside.allAds.clear();
		com.lorronix.AdClickHandler.getInstance(app).getAppWallCache().update(ResourceCacher.getAppWallContent());
		RunApp.until(() -> inside.allAds.size() == 4);
		Lorronix.closeSlideWallDrawer();
		assertFalse(Lorronix.isSlideWallDrawerOpen());
	}

	@Test
	public void theUpdateIntervalReschedulesTheWallRefresh() throws Exception {
		long call = System.currentTimeMillis();
		// the last refresh was 28 s ago: with a 31 s period the next one is due in 3 s
		ConfigStore.getInstance().putString(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", String.valueOf(call - 28000));
		StubServer.forget();
		Lorronix.setAppWallDrawerUpdateInterval(31000);
		// Waits until the stored refresh time passes the test's start, which only a refresh run
		// after the reschedule can write.
		RunApp.until(() -> Long.parseLong(ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", "0")) > call);
		long refreshed = Long.parseLong(ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", "0"));
		// Set back to 600000 ms so the short 31 s period does not keep refreshing.
		Lorronix.setAppWallDrawerUpdateInterval(600000);

		// The refresh was due in 3 s, so it must land between 2.5 s and 6 s after the start, and
		// it must have requested the wall feed.
		assertTrue(refreshed - call >= 2500 && refreshed - call < 6000);
		assertTrue(StubServer.requests().toString().contains("GET /appwall?"));
	}
}
