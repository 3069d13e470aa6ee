/*
 * Turns the server's XML ad feeds into AdInfo lists and opens a clicked ad by the route its fields
 * pick. It also starts downloads, click reports, crash reports and config fetches on background
 * threads. One instance, made by getInstance and holding the application context from
 * LorronixApplication, serves the instance calls, and the static click methods reach it through
 * getInstance when they must start an activity. Every activity goes through startAdView, and
 * in-app screens use the class held in adViewClassName. Config values are kept in ConfigStore
 * under CONFIG_FILE and fetched again from the server on each read.
 */
package com.lorronix;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.lorronix.ad.AdListCache;
import com.lorronix.app.LorronixApplication;
import com.lorronix.config.AdIndexStore;
import com.lorronix.config.ConfigKeys;
import com.lorronix.config.ConfigStore;
import com.lorronix.drawer.DrawerManager;
import com.lorronix.drawer.DrawerView;
import com.lorronix.http.HttpManager;
import com.lorronix.http.RequestParams;
import com.lorronix.http.api.Endpoint;
import com.lorronix.resource.FileUtils;
import com.lorronix.resource.ResourceCacher;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's controller: it reads the ad feeds, opens and downloads ads, reports to the server
 * and carries out the public calls of {@link Lorronix}.
 * <p>
 * Every feed is one XML format: an {@code <ads>} root with one {@code <ad>} element per ad, an
 * attribute per AdInfo field and an {@code <image url=""/>} child per preview image.
 */
public class AdClickHandler {
	private static final String TAG = "AdClickHandler";
	/**
	 * Folder under the external storage root for the mini-ad feed's icons; each file is named by
	 * its URL-encoded icon URL, so one URL maps to one file.
	 */
	private static final String ICON_CACHE = "/Android/data/com.lorronix/AdData/iconCache";
	/**
	 * ConfigStore file that holds the last fetched value for each config name.
	 */
	private static final String CONFIG_FILE = "lorronix_config";

	public static boolean transparentBackground = false;
	/**
	 * Created once by getInstance and kept for the life of the process.
	 */
	private static AdClickHandler instance;

	public boolean timerStarted = false;
	private final Context context;
	private final AppWallCache appWallCache = new AppWallCache();
	/**
	 * The activity class that in-app ad screens, walls and feedback open in; setAdViewClassName
	 * replaces it.
	 */
	private String adViewClassName = LorronixActivity.class.getName();
	/**
	 * The default uncaught-exception handler that was in place before CrashReporter was installed.
	 * It is chained after each report and put back when reporting is turned off.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;

	private AdClickHandler(Context context) {
		this.context = context;
	}

	/**
	 * getInstance runs first so that LorronixApplication holds a context before the id is stored
	 * and the refresh timer starts.
	 */
	public static synchronized void initialize(String lorronixId, Context context) {
		getInstance(context);
		ConfigStore.getInstance().putString(ConfigKeys.SETTINGS_FILE, ConfigKeys.LORRONIX_ID, lorronixId);
		ResourceCacher.startRefreshTimer();
	}

	/**
	 * Synchronized so that concurrent first calls still build only one instance. Only the first
	 * call's context is used, swapped for its application context, and later calls' contexts are
	 * ignored.
	 */
	public static synchronized AdClickHandler getInstance(Context context) {
		if (instance == null) {
			LorronixApplication.initialize(context);
			instance = new AdClickHandler(LorronixApplication.getContext());
		}
		return instance;
	}

	// ---- the feeds

	private static List<AdInfo> parse(InputStream in, String charset) throws XmlPullParserException, IOException {
		List<AdInfo> ads = new ArrayList<AdInfo>();
		// A null stream yields an empty list without touching the parser.
		if (in == null) {
			return ads;
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, charset);
		AdInfo ad = null;
		List<String> images = new ArrayList<String>();
		// Walks every event once. An ad start tag reads its attributes and resets the image list,
		// image tags inside that ad add their url, and the ad's end tag attaches the images and
		// appends the ad. Image tags outside an ad are skipped because ad is null there.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "ad".equals(parser.getName())) {
				ad = readAd(parser);
				// Cleared for each ad so that one ad's images never carry into the next; toArray
				// copies them, so clearing later leaves the stored array intact.
				images.clear();
			} else if (event == XmlPullParser.START_TAG && "image".equals(parser.getName()) && ad != null) {
				images.add(value(parser, "url"));
			} else if (event == XmlPullParser.END_TAG && "ad".equals(parser.getName())) {
				ad.setImageUrls(images.toArray(new String[images.size()]));
				ads.add(ad);
				ad = null;
			}
		}
		return ads;
	}

	private static String value(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		// A missing attribute reads as an empty string, so every parsed text field is non-null and
		// callers can use equals or isEmpty on it directly.
		return value == null ? "" : value;
	}

	private static int number(XmlPullParser parser, String name, int def) {
		try {
			// Missing, empty or non-numeric text falls back to def: a missing bgAlpha gives -1,
			// and a delay of "5s" gives 0.
			return Integer.parseInt(value(parser, name));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static AdInfo readAd(XmlPullParser parser) {
		// Reads only the start tag's attributes; parse collects the image children.
		AdInfo ad = new AdInfo();
		ad.setAdId(value(parser, "id"));
		ad.setAdName(value(parser, "name"));
		ad.setAdText(value(parser, "text"));
		ad.setDescription(value(parser, "description"));
		ad.setVersion(value(parser, "version"));
		ad.setFilesize(value(parser, "filesize"));
		ad.setProvider(value(parser, "provider"));
		ad.setAdPackage(value(parser, "package"));
		ad.setAction(value(parser, "action"));
		ad.setDownUrl(value(parser, "downUrl"));
		ad.setIconUrl(value(parser, "iconUrl"));
		ad.setImageUrl(value(parser, "imageUrl"));
		ad.setClickURL(value(parser, "clickURL"));
		ad.setShowDetail(value(parser, "showDetail"));
		ad.setNewBrowser(value(parser, "newBrowser"));
		ad.setBrowserPackage(value(parser, "browserPackage"));
		ad.setBrowserActivity(value(parser, "browserActivity"));
		ad.setFlag(value(parser, "flag"));
		ad.setHeader(value(parser, "header"));
		ad.setShowNoticeUrl(value(parser, "showNoticeUrl"));
		ad.setDelay(number(parser, "delay", 0));
		ad.setBgAlpha(number(parser, "bgAlpha", -1));
		ad.setAdType(value(parser, "adType"));
		ad.setAdTypeCode(number(parser, "adTypeCode", 0));
		return ad;
	}

	/**
	 * The mini-ad feed, with each ad's icon from the icon cache, fetched into it when missing; an
	 * icon that can't be had is left out.
	 * @return the ads, or an empty list when the feed can't be read
	 */
	public static List parseAds(InputStream in) {
		try {
			// Any failure while reading the feed, XML or otherwise, is logged and yields an empty
			// list, so callers never get an exception from here.
			List<AdInfo> ads = parse(in, "UTF-8");
			for (AdInfo ad : ads) {
				try {
					// An icon that fails to fetch is logged and leaves only that ad without an
					// icon.
					ad.setAdIcon(cachedIcon(ad.getIconUrl()));
				} catch (IOException e) {
					Log.w(TAG, "no icon at " + ad.getIconUrl(), e);
				}
			}
			return ads;
		} catch (Exception e) {
			Log.w(TAG, "unreadable ad feed", e);
			return new ArrayList<AdInfo>();
		}
	}

	private static Bitmap cachedIcon(String url) throws IOException {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// URLEncoder flattens the URL into one file name, turning slashes and colons into percent
		// codes, so no subfolders are made.
		File file = new File(Environment.getExternalStorageDirectory() + ICON_CACHE, URLEncoder.encode(url, "UTF-8"));
		// The icon is fetched only when the file is absent; after that this method always decodes
		// the local copy and never fetches it again.
		if (!file.isFile()) {
			FileUtils.writeStreamToFile(new URL(url).openStream(), file.getPath());
		}
		// BitmapFactory returns null for a file it can't decode, which leaves the ad without an
		// icon.
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * A plain parse with the caller's charset: no icons are attached, and XML errors reach the
	 * caller.
	 */
	public static List parseAds(InputStream in, String charset) throws XmlPullParserException, IOException {
		return parse(in, charset);
	}

	public static List<AdInfo> parsePopAds(InputStream in) throws IOException {
		return parseAdInfos(in);
	}

	public static List<AdInfo> parseAdInfos(InputStream in) throws IOException {
		try {
			return parse(in, "UTF-8");
		} catch (XmlPullParserException e) {
			// XML errors are rethrown as IOException carrying only the message, so callers handle
			// one exception type.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The wall feed, with each ad's icon from the resource cache where it is there.
	 */
	public static List parseAdList(InputStream in) throws IOException {
		List<AdInfo> ads = parseAdInfos(in);
		for (AdInfo ad : ads) {
			// Only icons the resource cache already holds are attached. Nothing is fetched here,
			// so a missing icon stays null.
			if (!TextUtils.isEmpty(ad.getIconUrl()) && ResourceCacher.isBitmapCached(ad.getIconUrl())) {
				ad.setAdIcon(ResourceCacher.readBitmapCache(ad.getIconUrl()));
			}
		}
		return ads;
	}

	/**
	 * @return every icon and image URL that the feed names; none for a null stream
	 */
	public static List<String> parseResourceUrls(InputStream in, String charset) throws XmlPullParserException, IOException {
		List<String> urls = new ArrayList<String>();
		for (AdInfo ad : parse(in, charset)) {
			urls.add(ad.getIconUrl());
			urls.add(ad.getImageUrl());
			// Every ad from parse had setImageUrls called with a non-null array at its end tag.
			for (String image : ad.getImageUrls()) {
				urls.add(image);
			}
		}
		// removeAll drops every empty string left by missing attributes; duplicate URLs are kept.
		urls.removeAll(java.util.Collections.singleton(""));
		return urls;
	}

	// ---- opening and downloading ads

	private static AdInfo findAd(String key, List list) {
		// The first ad in list order whose id or name equals the key wins. A null list or no match
		// gives null, which openAd and downloadAd both ignore.
		if (list != null) {
			for (Object item : list) {
				AdInfo ad = (AdInfo) item;
				if (ad.getAdId().equals(key) || ad.getAdName().equals(key)) {
					return ad;
				}
			}
		}
		return null;
	}

	public static void handleClick(Context context, AdInfo ad) {
		openAd(context, ad);
	}

	/**
	 * Opens the ad of the list whose id or name is the key.
	 */
	public static void handleClick(Context context, String key, List list) {
		openAd(context, findAd(key, list));
	}

	/**
	 * Opens the ad the way its fields say: the detail screen, a browser, a download, or else the
	 * in-app web view. The click is counted once: the browser and the web view load the click
	 * URL, the other two report it.
	 */
	public static void openAd(Context context, AdInfo ad) {
		if (ad == null) {
			return;
		}
		AdClickHandler handler = getInstance(context);
		// The checks run in this order, so showDetail wins over newBrowser, which wins over a
		// download action; anything else opens the web view.
		if ("true".equals(ad.getShowDetail())) {
			reportClick(ad.getClickURL());
			// The ad reaches the screen through a static field of LorronixActivity, which is set
			// before the activity starts.
			LorronixActivity.mAdDetail = ad;
			handler.startAdView(handler.adViewIntent().putExtra("show_detail", "true"));
		} else if ("true".equals(ad.getNewBrowser())) {
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickURL()));
			// An explicit browser component is set only when both package and activity are given;
			// otherwise the system picks a handler for the click URL.
			if (!TextUtils.isEmpty(ad.getBrowserPackage()) && !TextUtils.isEmpty(ad.getBrowserActivity())) {
				browser.setClassName(ad.getBrowserPackage(), ad.getBrowserActivity());
			}
			handler.startAdView(browser);
		} else if ("download".equals(ad.getAction())) {
			// Reported here because the download path never loads the click URL.
			reportClick(ad.getClickURL());
			downloadAd(context, ad);
		} else {
			handler.startAdView(handler.adViewIntent().putExtra("Offers_URL", ad.getClickURL())
					.putExtra("offers_webview_tag", "OffersWebView").putExtra("MiniTitle", ad.getAdName()));
		}
	}

	/**
	 * Downloads the ad's package file, with its progress in a notification.
	 */
	public static void downloadAd(final Context context, final AdInfo ad) {
		if (ad == null) {
			return;
		}
		new Thread() {
			public void run() {
				// The HEAD request runs on this thread, not the caller's. An unknown size of -1
				// makes startDownload skip its already-downloaded check.
				int length = (int) DownloadTask.getFileSize(context, ad.getDownUrl());
				new DownloadTask().startDownload(context, new DownloadInfo(), ad.getDownUrl(), ad.getAdPackage(), length,
						ad.getIconUrl(), true);
			}
		}.start();
	}

	public static void downloadAd(Context context, String key, List<AdInfo> list) {
		downloadAd(context, findAd(key, list));
	}

	/**
	 * Sends the click tracking call: a GET of the ad's click URL, in the background.
	 */
	public static void reportClick(final String clickUrl) {
		// No thread is started for an empty URL, and the response body is discarded.
		if (TextUtils.isEmpty(clickUrl)) {
			return;
		}
		new Thread() {
			public void run() {
				HttpManager http = new HttpManager();
				http.executeToString(http.createGet(clickUrl, null));
			}
		}.start();
	}

	/**
	 * @return how a tap on a pop ad acts, the server's click_type: "0" opens the ad, "1" shows
	 *         its download button first, anything else opens it on Wi-Fi only
	 */
	public static String getClickType(Context context) {
		// Reading through getConfig also starts a fetch, so a changed click_type takes effect on a
		// later call.
		return getInstance(context).getConfig("click_type", "0");
	}

	private Intent adViewIntent() {
		return new Intent().setClassName(context, adViewClassName);
	}

	private void startAdView(Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the held context is the application context,
		// not an activity.
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// ---- the calls of Lorronix

	/**
	 * While enabled, an uncaught exception is posted to the server before the app's previous
	 * handler runs.
	 */
	public void setCrashReportEnabled(boolean enabled) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof checks keep the reporter from wrapping itself, which would overwrite
		// previousHandler with a reporter and lose the app's handler. Disabling also leaves alone
		// any handler installed after the reporter.
		if (enabled && !(current instanceof CrashReporter)) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
		} else if (!enabled && current instanceof CrashReporter) {
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		}
	}

	private class CrashReporter implements Thread.UncaughtExceptionHandler {
		public void uncaughtException(Thread thread, Throwable error) {
			try {
				StringWriter trace = new StringWriter();
				error.printStackTrace(new PrintWriter(trace));
				RequestParams params = new RequestParams();
				params.addParam("pkg", context.getPackageName());
				params.addParam("trace", trace.toString());
				HttpManager http = new HttpManager();
				// The POST runs on the crashing thread and blocks there, so the report is sent
				// before the previous handler runs.
				http.executeToString(http.createPost(Endpoint.CRASH_REPORT.buildUrl(), params));
			} finally {
				// This runs from finally, so the previous handler gets the error even when
				// building or sending the report throws.
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, error);
				}
			}
		}
	}

	private void showAppWall(int type) {
		startAdView(adViewIntent().putExtra("show_appwall", "true").putExtra("show_appwall_type", type));
	}

	public void showTopAppWall(Context context) {
		showAppWall(11);
	}

	public void showTopGameWall(Context context) {
		showAppWall(12);
	}

	public void showTrendingWall(Context context) {
		showAppWall(10);
	}

	/**
	 * Cancels the running downloads.
	 */
	public void close() {
		// Only flags the downloads; each one stops at its next read and deletes its partial file.
		DownloadTask.cancelAll();
	}

	/**
	 * @return the next mini ad in rotation, or null before any was fetched
	 */
	public AdInfo getCustomAd() {
		List ads = AdListCache.getAdList(context);
		if (ads == null || ads.isEmpty()) {
			return null;
		}
		// Moves the stored index on before returning and wraps at the end: with 3 ads and a stored
		// 2, (2 + 1) % 3 = 0 picks the first ad and stores 0.
		int index = (AdIndexStore.getStoredIndex() + 1) % ads.size();
		AdIndexStore.storeIndex(index);
		return (AdInfo) ads.get(index);
	}

	/**
	 * Fetches a config value from the server and keeps it as the last known one.
	 * @return the value, or null when the server has none (an empty answer) or can't be reached
	 */
	public String getConfigSync(String name) {
		try {
			HttpManager http = new HttpManager();
			// The encoded name is appended straight to the config endpoint URL.
			String value = http.executeToString(http.createGet(Endpoint.CONFIG.buildUrl() + URLEncoder.encode(name, "UTF-8"), null));
			// An empty answer leaves the stored value unchanged; only a non-empty value, trimmed,
			// replaces it.
			if (!TextUtils.isEmpty(value)) {
				ConfigStore.getInstance().putString(CONFIG_FILE, name, value.trim());
				return value.trim();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the last known value, or the default while none is known; a fresh one is fetched
	 *         in the background
	 */
	public String getConfig(final String name, String defValue) {
		// The fetch finishes after this method returns, so only a later call sees its value; a
		// call made before any fetch has finished returns defValue.
		new Thread() {
			public void run() {
				getConfigSync(name);
			}
		}.start();
		return ConfigStore.getInstance().getValue(CONFIG_FILE, name, defValue);
	}

	public void setAdViewClassName(String className) {
		adViewClassName = className;
	}

	public void showFeedback() {
		RequestParams params = new RequestParams();
		// The app id is empty until initialize has stored one.
		params.addParam("app_id", ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, ConfigKeys.LORRONIX_ID, ""));
		params.addParam("pkg", context.getPackageName());
		startAdView(adViewIntent().putExtra("ACTIVITY_FLAG", "feedback").putExtra("UrlPath", Endpoint.FEEDBACK.buildUrl())
				.putExtra("URL_PARAMS", params.encode()).putExtra("offers_webview_tag", "OffersWebView"));
	}

	/**
	 * An app was installed (0) or removed (3): the server is told, and a new app gets a
	 * notification that opens it.
	 */
	public void onPackageChanged(final String pkg, final int code) {
		// The report runs on its own thread, while the notification below is built on the
		// caller's.
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addParam("pkg", pkg);
				params.addParam("code", String.valueOf(code));
				params.addParam("app_id", ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, ConfigKeys.LORRONIX_ID, ""));
				HttpManager http = new HttpManager();
				http.executeToString(http.createGet(Endpoint.PACKAGE_REPORT.buildUrl(), params));
			}
		}.start();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// Only an install (0) of a package that has a launch activity gets a notification; a
		// removal is only reported.
		if (code == 0 && launch != null) {
			// pkg.hashCode serves as both the request code and the notification id, so a second
			// notice for the same package replaces the first.
			Notification notice = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentTitle(LocalizedStrings.getString("new_app_is_found"))
					.setContentText(LocalizedStrings.getString("install_done")).setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, pkg.hashCode(), launch, PendingIntent.FLAG_IMMUTABLE))
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(pkg.hashCode(), notice);
		}
	}

	public AppWallCache getAppWallCache() {
		return appWallCache;
	}

	/**
	 * Hands fresh wall content to the slide-wall drawer.
	 */
	public static class AppWallCache {
		public void update(String content) {
			DrawerView drawer = DrawerManager.getDrawer();
			// With no drawer registered, the content is dropped.
			if (drawer != null) {
				drawer.showContent(content);
			}
		}
	}
}
