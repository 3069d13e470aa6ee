/*
 * Drives the desk robot under Robolectric: each test starts from RunApp.device()'s clean state,
 * calls Rocket.create and reads the skin it leaves in DeskIcon, then sends touches, keys and
 * clicks to the floating windows. It checks the skin's status manager, the user mode in
 * PublicDataContainer and the requests StubServer recorded. The skin and its status manager are
 * private and reached by reflection, windows are matched by exact class and buttons by translated
 * text, so renaming a field, layout class or string key breaks these tests.
 */
package com.lorronix.outerapp.deskicon.rocketskin;

import android.app.Application;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorronix.StubServer;
import com.lorronix.outerapp.deskicon.DeskIcon;
import com.lorronix.outerapp.deskicon.Rocket;
import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ChoiceAdLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.ChoiceLayout;
import com.lorronix.outerapp.deskicon.rocketskin.layout.YesOrNoLayout;
import com.lorronix.outerapp.deskicon.util.LanguageUtil;
import com.pritatra.lmymr40897.RunApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RocketSkinTest {
	Application app;
	RocketSkin skin;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Comes before Rocket.create so the skin is built on cleared static fields and files, not
		// on an earlier test's.
		RunApp.device();
		Rocket.create("test-id", app);
		// 1.5 s of app time for the skin to come up before its field is read.
		RunApp.run(1500);
		// If DeskIcon has not set its private static skin by now, skin stays null and every test
		// fails on first use.
		Field field = DeskIcon.class.getDeclaredField("rocketSkin");
		field.setAccessible(true);
		skin = (RocketSkin) field.get(null);
	}

	RocketSkin.DeskIconStatusManager status() throws Exception {
		Field field = RocketSkin.class.getDeclaredField("deskIconStatusManager");
		field.setAccessible(true);
		return (RocketSkin.DeskIconStatusManager) field.get(skin);
	}

	/**
	 * Matches the root view's class exactly, so subclasses are not found; null when no such window
	 * is open.
	 */
	static View window(Class<?> type) throws Exception {
		for (View window : RunApp.windows()) {
			if (window.getClass() == type) {
				return window;
			}
		}
		return null;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Searches depth first, each view before its children, for a Button whose text equals the key
	 * translated by LanguageUtil. It returns null when none matches, so a key that differs from
	 * the layout's shows up as a NullPointerException at performClick.
	 */
	static Button button(View view, String key) {
		String text = LanguageUtil.getInstance().getString(key);
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button found = button(((ViewGroup) view).getChildAt(i), key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}


	/**
	 * The ad image is the first view, depth first, tagged with an AdInfo.
	 */
	static View adImage(View view) {
		if (view.getTag() instanceof com.lorronix.AdInfo) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = adImage(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Drags the robot from where it is to the point and lets go. */
	void drag(float x, float y) throws Exception {
		View robot = skin.ass.deskIconView;
		touch(robot, MotionEvent.ACTION_DOWN, skin.ass.getX() + 5, skin.ass.getY() + 5);
		RunApp.run(1000);
		// A halfway step: from a robot at (0, 500) to (540, 1910) the finger passes (270, 1205).
		touch(robot, MotionEvent.ACTION_MOVE, (skin.ass.getX() + x) / 2, (skin.ass.getY() + y) / 2);
		touch(robot, MotionEvent.ACTION_MOVE, x, y);
		// The target is sent again after 300 ms, so the finger rests there before the lift.
		RunApp.run(300);
		touch(robot, MotionEvent.ACTION_MOVE, x, y);
		touch(robot, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void theGuideOverlayShowsFirstAndATouchOnItSendsTheRobotBack() throws Exception {
		assertTrue(RocketSkin.userGuideMode);
		View arrow = window(com.lorronix.outerapp.deskicon.rocketskin.layout.ArrowDeskIconLayout.class);
		assertNotNull(arrow);
		touch(arrow, MotionEvent.ACTION_DOWN, 100, 100);
		RunApp.run(3000);
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE, status().getAssStatusEnum());
		// Flush with a side: x is 0, or at least screen width minus robot width, e.g. 1080 - 120 =
		// 960.
		assertTrue(skin.ass.getX() == 0 || skin.ass.getX() >= skin.ass.getScreenWidth() - skin.ass.deskIconView.getWidth());
	}

	@Test
	public void theRobotCriesAtMostOnceADayWhenMemoryUseIsHigh() throws Exception {
		android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
		// 1024 bytes free makes memory use high as the app reads it from ActivityManager.
		memory.availMem = 1024;
		org.robolectric.Shadows.shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setMemoryInfo(memory);
		RocketSkin.userGuideMode = false;
		// Hide and show make the skin choose its status again under this memory state.
		DeskIcon.hide();
		DeskIcon.show();
		RunApp.run(500);
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE_WITH_CRYING, status().getAssStatusEnum());
		// The message lists the texts found, so a failure shows what was on screen.
		assertTrue(RunApp.texts(skin.ass.deskIconView), RunApp.texts(skin.ass.deskIconView).contains("%"));

		touch(skin.ass.deskIconView, MotionEvent.ACTION_DOWN, skin.ass.getX() + 5, skin.ass.getY() + 5);
		touch(skin.ass.deskIconView, MotionEvent.ACTION_UP, skin.ass.getX() + 5, skin.ass.getY() + 5);
		RunApp.run(3000);
		// A second show under the same low memory must not cry again.
		DeskIcon.hide();
		DeskIcon.show();
		RunApp.run(500);
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE, status().getAssStatusEnum());
	}

	@Test
	public void aRobotLaunchedFromTheRocketFreesMemoryAndShowsTheResultBanner() throws Exception {
		// Only requests sent after this point are searched below.
		StubServer.forget();
		// The drop point is bottom centre, 10 px above the screen's lower edge.
		drag(skin.rocket.getScreenWidth() / 2, skin.rocket.getScreenHeight() - 10);
		assertEquals(AssDeskIcon.ActionStatusEnum.IN_ROCKET, status().getAssStatusEnum());
		RunApp.run(4000);
		RunApp.until(() -> StubServer.requests().toString().contains("GET /report/show?ad="));
		View banner = window(com.lorronix.outerapp.deskicon.rocketskin.layout.AdDeskIconLayout.class);
		assertNotNull(banner);
		assertTrue(RunApp.texts(banner), RunApp.texts(banner).contains("Memory Optimised!") || RunApp.texts(banner).contains("All clear from here!"));
		assertFalse(RocketSkin.userGuideMode);
		assertTrue(PublicDataContainer.getLastFreeMemoryTime() > 0);
		assertTrue(StubServer.requests().toString().contains("GET /report/show?ad="));
		View ad = adImage(banner);
		assertNotNull(ad);
		ad.performClick();
		assertNotNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());

		RunApp.run(60000);
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE, status().getAssStatusEnum());
	}

	@Test
	public void theDustbinOffersLowMemoryModeAfterAConfirmation() throws Exception {
		// (5, 5), the top-left corner, is the drop that opens ChoiceLayout.
		drag(5, 5);
		RunApp.run(500);
		View choice = window(ChoiceLayout.class);
		assertEquals(View.VISIBLE, choice.getVisibility());
		button(choice, "Show only when the memory is low").performClick();
		View confirm = window(YesOrNoLayout.class);
		assertEquals(View.VISIBLE, confirm.getVisibility());
		button(confirm, "Yes").performClick();
		assertEquals(View.GONE, confirm.getVisibility());
		assertEquals(UserModeEnum.LOW_MEMORY_SHOW, PublicDataContainer.getUserMode());
	}

	@Test
	public void killMeSendsTheFeedbackAndTheRobotGoesAway() throws Exception {
		drag(5, 5);
		RunApp.run(500);
		button(window(ChoiceLayout.class), "Remove the robot forver").performClick();
		View feedback = window(ChoiceAdLayout.class);
		assertEquals(View.VISIBLE, feedback.getVisibility());
		StubServer.forget();
		button(feedback, "Kill me.").performClick();
		// 11 s, then up to 30 s more, for the feedback POST.
		RunApp.run(11000);
		RunApp.until(() -> StubServer.requests().toString().contains("POST /deskicon/feedback "));
		assertTrue(StubServer.requests().toString(), StubServer.requests().toString().contains("POST /deskicon/feedback "));
		assertEquals(UserModeEnum.DISABLE, PublicDataContainer.getUserMode());
		// The robot's window is no longer among the open windows.
		assertEquals(null, window(com.lorronix.outerapp.deskicon.rocketskin.layout.AssDeskIconLayout.class));
	}

	@Test
	public void keepMeAndTheBackKeyPutTheRobotBack() throws Exception {
		drag(5, 5);
		RunApp.run(500);
		View choice = window(ChoiceLayout.class);
		// The back key, released on the choice window, closes it as Keep me! does below.
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, choice.getVisibility());
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE, status().getAssStatusEnum());

		drag(5, 5);
		RunApp.run(500);
		button(window(ChoiceLayout.class), "Remove the robot forver").performClick();
		button(window(ChoiceAdLayout.class), "Keep me!").performClick();
		assertEquals(View.GONE, window(ChoiceAdLayout.class).getVisibility());
		assertEquals(AssDeskIcon.ActionStatusEnum.ATTACHING_EDGE, status().getAssStatusEnum());
	}
}
