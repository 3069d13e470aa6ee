/*
 * Holds the test device's state in statics. device() returns the app's static fields, files,
 * storage, frame rate and server to a fresh start and empties the two maps below. run() then
 * advances time in 100 ms steps, each idling the main looper, firing due alarms and driving
 * started services. until() repeats run() while a condition fails, and windows(), texts() and
 * screenshots() read the screen. device() must come first in every test or setUp, since the maps
 * and the app's statics otherwise carry over.
 */
package com.pritatra.lmymr40897;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.lorronix.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's run under Robolectric, its host here (README: the run command): it opens the
 * launcher, lets the main looper run, and saves a PNG of each window under target/screens. Its
 * static methods play the device's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	/**
	 * One controller per service class, so a repeated start gets another onStartCommand on the
	 * same instance, not a new onCreate.
	 */
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Next due time of each alarm that has fired, by PendingIntent.
	 */
	private static final Map<PendingIntent, Long> alarms = new HashMap<>();

	/**
	 * A device online, with its storage mounted and its alarms going off, and the server up; the
	 * app's files and the SDK's state from an earlier test are gone.
	 */
	public static void device() throws Exception {
		com.lorronix.app.LorronixApplication.initialize(RuntimeEnvironment.getApplication());
		// a device names the app's process after its package
		RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
		// Each field must exist under this name, or getDeclaredField throws and setUp fails.
		reset("com.lorronix.AdClickHandler", "instance");
		reset("com.lorronix.popad.PopAdManager", "instance", "popAdList");
		reset("com.lorronix.drawer.DrawerManager", "drawer", "adWallShown");
		reset("com.lorronix.ad.AdListCache", "adList");
		reset("com.lorronix.outerapp.deskicon.DeskIcon", "rocketSkin", "isShown");
		reset("com.lorronix.outerapp.deskicon.action.DeskIconActionDispatcher", "mInstance");
		reset("com.lorronix.outerapp.deskicon.util.LorroNixSettings", "mSp");
		deleteTree(new File(com.lorronix.outerapp.deskicon.versionmanager.Constant.PATH_SDCARD_LORRONIX));
		deleteTree(new File(com.lorronix.http.CachePaths.baseDir));
		// The folder two levels above the external cache path.
		deleteTree(new File(com.lorronix.resource.CacheConstants.externalCachePath).getParentFile().getParentFile());
		deleteTree(new File(Environment.getExternalStorageDirectory(), "download"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a screen of 60 frames a second
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// So no service or alarm of the previous test is driven again.
		services.clear();
		alarms.clear();
		StubServer.start();
		StubServer.online(RuntimeEnvironment.getApplication(), true);
	}

	/** Clears static fields of the app, as a new process would have them. */
	static void reset(String className, String... fields) throws Exception {
		for (String name : fields) {
			Field field = Class.forName(className).getDeclaredField(name);
			field.setAccessible(true);
			// Only boolean and object fields can be listed: null into another primitive makes set
			// throw IllegalArgumentException.
			field.set(null, field.getType() == boolean.class ? (Object) false : null);
		}
	}

	static void deleteTree(File folder) {
		com.lorronix.resource.FileUtils.deleteDirectory(folder.getPath());
	}

	/** Lets the main looper, the alarms, the started services and the app's background work run. */
	public static void run(long millis) throws Exception {
		// Steps round up: run(250) makes three steps, 300 ms; run(0) makes none.
		for (long waited = 0; waited < millis; waited += 100) {
			// The real sleep gives background threads wall time alongside the 100 ms of looper
			// time.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// After the looper, so an alarm set or a service started in this step is acted on in
			// it.
			fireAlarms();
			runServices();
		}
	}

	/** Runs the app until the condition holds, for 30 s at most. */
	public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Checked before each run, so a condition that holds costs nothing; after 60 runs it
		// returns without failing and the caller's assert reports the timeout.
		for (int i = 0; i < 60 && !condition.call(); i++) {
			run(500);
		}
	}

	/** Sends the alarms that are due; a repeating one comes again after its interval. */
	static void fireAlarms() throws Exception {
		AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
			long due = alarms.containsKey(alarm.operation) ? alarms.get(alarm.operation) : alarm.triggerAtTime;
			if (SystemClock.elapsedRealtime() >= due) {
				// A repeating alarm comes one interval after its last due time, not after now:
				// trigger 1000 and interval 60000 fire at 1000, then 61000. A one-shot gets
				// Long.MAX_VALUE and does not fire again.
				alarms.put(alarm.operation, alarm.interval > 0 ? due + alarm.interval : Long.MAX_VALUE);
				alarm.operation.send();
			}
		}
	}

	/** Creates and starts the services the app started, and ends those it stopped. */
	@SuppressWarnings("unchecked")
	static void runServices() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent intent; (intent = app.getNextStartedService()) != null;) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, service);
			}
			// Flags 0 and start id 1 on every start.
			service.withIntent(intent).startCommand(0, 1);
		}
		// A stop for a service not running is ignored.
		for (Intent intent; (intent = app.getNextStoppedService()) != null;) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
		// A copy, since entries are removed while iterating; services that called stopSelf are
		// destroyed.
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
	}

	/** The texts of the view and all within it, each followed by "|". */
	public static String texts(View view) {
		// Button is a TextView too; such views are not searched further. TextViews "A" and "B" in
		// a layout give "A|B|".
		if (view instanceof android.widget.TextView) {
			return ((android.widget.TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** The root views of every window on screen: activities, dialogs and floating windows. */
	@SuppressWarnings("unchecked")
	public static List<View> windows() throws Exception {
		// WindowManagerGlobal keeps every added window's root view in its private mViews; the copy
		// keeps later opens and closes out of the caller's loop.
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		return new ArrayList<View>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
	}

	/** Saves a PNG of each window and prints a line for it. */
	public static void screenshots(String name) throws Exception {
		File folder = new File("target/screens");
		folder.mkdirs();
		int i = 0;
		for (View window : windows()) {
			// Skipped windows use no number, so files run 0, 1, 2 over saved ones only.
			if (window.getWidth() == 0 || window.getHeight() == 0 || window.getVisibility() != View.VISIBLE) {
				continue;
			}
			Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(bitmap));
			File file = new File(folder, name + "-" + (i++) + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("window " + window.getClass().getSimpleName() + " " + window.getWidth() + "x"
					+ window.getHeight() + " -> " + file);
		}
	}

	@Test
	public void run() throws Exception {
		device();
		// Gives the launcher window focus, as a device would.
		Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		run(15000);
		screenshots("launcher");
	}
}
