/*
 * Starts package downloads on background threads and keeps one notification per download URL up to
 * date, ending with a tap that opens the installer. startDownload fills in the DownloadInfo,
 * registers it in the running list and hands it to download. download streams to the file and
 * checks the cancel flag between reads; its thread removes the DownloadInfo from the list when it
 * ends. cancelAll only sets flags, so each download stops on its own thread.
 */
package com.lorronix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an ad's package into the download folder with its progress in a notification, then
 * offers to install it.
 */
public class DownloadTask {
	/**
	 * The downloads in progress. Every access is synchronized on the list because cancelAll and
	 * the download threads use it from different threads.
	 */
	private static final List<DownloadInfo> running = new ArrayList<DownloadInfo>();

	/**
	 * @return the file's length from a HEAD request, or -1 when unknown
	 */
	public static long getFileSize(Context context, String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			// getContentLength gives -1 when the server sends no length, and any failure also
			// gives -1.
			long length = connection.getContentLength();
			connection.disconnect();
			return length;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Cancels every running download.
	 */
	public static void cancelAll() {
		synchronized (running) {
			for (DownloadInfo info : running) {
				info.cancelled = true;
			}
		}
	}

	private static void notify(Context context, DownloadInfo info, String title, String text, Intent open, boolean ongoing) {
		// Every call for one download uses its notificationId, so each update replaces the last.
		// Ongoing notices can't be swiped away; finished ones clear when tapped.
		Notification.Builder notice = new Notification.Builder(context).setContentTitle(title).setContentText(text)
				.setOngoing(ongoing).setAutoCancel(!ongoing)
				.setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done);
		if (open != null) {
			notice.setContentIntent(PendingIntent.getActivity(context, info.notificationId, open, PendingIntent.FLAG_IMMUTABLE));
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(info.notificationId, notice.build());
	}

	private static Intent installIntent(File file) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Starts the download in the background.
	 * @param length the file's length, or 0 or less when unknown
	 * @return whether a download started: false for a bad URL, or a file already downloaded,
	 *         which is offered for install at once
	 */
	public boolean startDownload(final Context context, final DownloadInfo info, String url, String pkg, int length,
			String iconUrl, boolean isAppWall) {
		info.url = url;
		// String.valueOf turns a null URL into "null", so the id can be computed before the URL is
		// checked.
		info.notificationId = String.valueOf(url).hashCode();
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			notify(context, info, LocalizedStrings.getString("reminder"), LocalizedStrings.getString("wrong_url"), null, false);
			return false;
		}
		// The file is named after the package, or else after the URL's last path segment.
		String name = TextUtils.isEmpty(pkg) ? Uri.parse(url).getLastPathSegment() : pkg + ".apk";
		info.file = new File(Environment.getExternalStorageDirectory(), "download/" + name);
		// Compared by length only, and an unknown length (0 or less) always downloads again.
		if (length > 0 && info.file.length() == length) {
			notify(context, info, LocalizedStrings.getString("download_complete"),
					LocalizedStrings.getString("app_already_exists"), installIntent(info.file), false);
			return false;
		}
		synchronized (running) {
			// Registered before the thread starts, so cancelAll can reach it at once.
			running.add(info);
		}
		notify(context, info, LocalizedStrings.getString("downloading"), LocalizedStrings.getString("prepare_to_download"), null, true);
		new Thread() {
			public void run() {
				download(context, info);
				synchronized (running) {
					running.remove(info);
				}
			}
		}.start();
		return true;
	}

	private void download(Context context, DownloadInfo info) {
		long done = 0;
		long total = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(info.url).openConnection();
			int status = connection.getResponseCode();
			if (status != 200) {
				notify(context, info, LocalizedStrings.getString("failed_to_download"),
						LocalizedStrings.getString(status == 404 ? "file404" : "servererror"), null, false);
				return;
			}
			total = connection.getContentLength();
			info.file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(info.file);
			long start = System.currentTimeMillis();
			long shown = 0;
			byte[] buffer = new byte[8192];
			// The flag is checked before each read, so a cancel stops at the next 8 KB chunk.
			for (int n; !info.cancelled && (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				long now = System.currentTimeMillis();
				// At most one update per second, and none while the length is unknown. shown
				// starts at 0, so the first chunk updates at once.
				if (total > 0 && now - shown > 1000) {
					shown = now;
					// Remaining seconds from the average rate: with 10,000,000 bytes total and
					// 2,000,000 done after 4,000 ms, 8,000,000 * 4,000 / 2,000,000 / 1,000 = 16 s,
					// shown beside 20%.
					long remain = (total - done) * (now - start) / Math.max(done, 1) / 1000;
					notify(context, info, LocalizedStrings.getString("downloading"),
							LocalizedStrings.getString("noti_complete") + (done * 100 / total) + "% "
									+ LocalizedStrings.getString("noti_remain") + remain + LocalizedStrings.getString("time_sec"),
							null, true);
				}
			}
			out.close();
			in.close();
			if (info.cancelled) {
				// A cancelled download leaves neither a partial file nor a notification.
				info.file.delete();
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(info.notificationId);
				return;
			}
			// The size is shown in MB with two decimals: 5,242,880 bytes gives 5.00.
			notify(context, info, LocalizedStrings.getString("click_to_install"),
					String.format(LocalizedStrings.getString("downloadprogress"), String.format("%.2f", done / 1048576.0)),
					installIntent(info.file), false);
		} catch (Exception e) {
			// The string's percent sign is replaced by the share done, such as 45%, when the total
			// is known.
			notify(context, info, LocalizedStrings.getString("failed_to_download"),
					total > 0 ? LocalizedStrings.getString("download_failed").replace("%", (done * 100 / total) + "%")
							: LocalizedStrings.getString("noresponse"), null, false);
		}
	}
}
