/*
 * Reads the server's port from the SERVER_URL entry in the app manifest. It starts the server
 * process only when nothing answers on that port, and exposes the request log the server writes.
 * online() sets the connectivity state the SDK sees.
 */
package com.lorronix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in ad server (stubs/AdServer.java) once as a process, and reads what it was
 * asked.
 */
public final class StubServer {
	private static final File LOG = new File("target/stub-requests.log");

	public static int port() throws Exception {
		String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
		// If the manifest has no SERVER_URL entry on this host with an explicit port, m.group
		// throws IllegalStateException.
		Matcher m = Pattern.compile("SERVER_URL\"\\s+android:value=\"http://127\\.0\\.0\\.1:(\\d+)/").matcher(manifest);
		m.find();
		return Integer.parseInt(m.group(1));
	}

	private static boolean up() throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port())) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	public static synchronized void start() throws Exception {
		if (up()) {
			return;
		}
		// Runs the single-file source with the java launcher from the working directory, sharing
		// this JVM's console. The shutdown hook ends the process when the test JVM exits.
		final Process process = new ProcessBuilder("java", "stubs/AdServer.java").inheritIO().start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Polls up to 300 times, 100 ms apart, about 30 s in all, and returns even if the server
		// never answered.
		for (int i = 0; i < 300 && !up(); i++) {
			Thread.sleep(100);
		}
	}

	/** The requests the server had, one line each, since the last {@link #forget()}. */
	public static List<String> requests() throws Exception {
		// A missing log, as right after forget(), reads as an empty list.
		return LOG.exists() ? Files.readAllLines(LOG.toPath()) : new ArrayList<String>();
	}

	public static void forget() {
		LOG.delete();
	}

	/** Gives the app a connected Wi-Fi network, as a device online would have. */
	public static void online(Context context, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With false, no active network is set at all (null), rather than a disconnected one.
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}
}
