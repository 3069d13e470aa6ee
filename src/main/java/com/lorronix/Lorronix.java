/*
 * Static front door of the SDK: each public method forwards to a singleton or static manager,
 * mostly AdClickHandler, AdListCache, AppWallManager, DrawerManager, PopAdManager or AdIconView,
 * and the class holds no state of its own. initialize must run first, because the other calls
 * fetch the AdClickHandler through getInstance. The preload methods start ad list caching, app
 * wall refresh and interstitial loading, and the show and get methods read from those caches, so
 * preloading before showing gives them data. The two interval setters drop values of 30000 ms or
 * less without any error.
 */
package com.lorronix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorronix.appwall.AppWallManager;
import com.lorronix.config.AdIndexStore;
import com.lorronix.drawer.DrawerManager;
import com.lorronix.ad.AdIconView;
import com.lorronix.ad.AdListCache;
import com.lorronix.popad.PopAdManager;

import java.util.List;

/**
 * The main class that calls the different API methods of the Lorronix SDK
 */
public final class Lorronix {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private Lorronix() {

	}

	/**
	 * the current lib version string
	 */
	public static final String LIB_VERSION = "1.4.8";

	/**
	 * Initialize the Lorronix SDK. Must be called at least once before calling
	 * any other methods of the SDK
	 * @param lorronixId The lorronix id for your app.
	 * @param context Application context, Activity context will also work, just make sure it's not released.
	 */
	public static void initialize(final String lorronixId, final Context context) {
		// Passes the id and context to AdClickHandler's static initialize; every other method here
		// reaches the handler through getInstance afterwards.
		AdClickHandler.initialize(lorronixId, context);
	}

	/**
	 * Disable SDK from automatically reporting uncaught exceptions.
	 * @param context The context to work on
	 */
	public static void disableCrashReport(final Context context) {
		// The switch lives on the AdClickHandler instance, so initialize must have run before
		// either crash report call.
		AdClickHandler.getInstance(context).setCrashReportEnabled(false);
	}

	/**
	 * Enable SDK to automatically report uncaught exceptions.
	 * @param context The context to work on
	 */
	public static void enableCrashReport(final Context context) {
		AdClickHandler.getInstance(context).setCrashReportEnabled(true);
	}

	/**
	 * Show the top apps wall. Make sure to call <code>close</code> in your onDestroy() method
	 * @param context The Activity context which you have called <code>Lorronix.initialize</code>
	 */
	public static void showTopAppWall(final Context context) {
		// The context is used twice: once to find the handler and once as the Activity the wall is
		// shown in.
		AdClickHandler.getInstance(context).showTopAppWall(context);
	}

	/**
	 * Show the top games wall. Make sure to call <code>close</code> in your onDestroy() method
	 * @param context The Activity context which you have called <code>Lorronix.initialize</code>
	 */
	public static void showTopGameWall(final Context context) {
		AdClickHandler.getInstance(context).showTopGameWall(context);
	}

	/**
	 * Show the trending apps wall. Make sure to call <code>close</code> in your onDestroy() method
	 * @param context The Activity context which you have called <code>Lorronix.initialize</code>
	 */
	public static void showTrendingWall(final Context context) {
		AdClickHandler.getInstance(context).showTrendingWall(context);
	}

	/**
	 * Cancel all download task and clear all context resource.
	 * @param context the Activity context which you have called <code>Lorronix.initialize</code>
	 */
	public static void close(final Context context) {
		AdClickHandler.getInstance(context).close();
	}

	/**
	 * Get offers data
	 * @param context Application context to work on
	 * @return The AdInfo object for developers to operate
	 */
	public static AdInfo getCustomAd(final Context context) {
		return AdClickHandler.getInstance(context).getCustomAd();
	}

	/**
	 * Get sync value from the server given a key string
	 * @param context Context to work on
	 * @param name the key string
	 * @return the data string with the key
	 */
	public static String getConfigSync(final Context context, final String name) {
		// The synchronous variant; unlike getConfig below it takes no default value.
		return AdClickHandler.getInstance(context).getConfigSync(name);
	}

	/**
	 * Get async value from the server given a key string
	 * @param context Context to work on
	 * @param name the key string
	 * @param defValue The default value if there's no data with this key
	 * @return the data string with the key
	 */
	public static String getConfig(final Context context, final String name, final String defValue) {
		return AdClickHandler.getInstance(context).getConfig(name, defValue);
	}

	/**
	 * Set the interval in milliseconds after which the cached custom ads are updated.
	 * Values of 30000 or less are ignored.
	 * @param interval the ads refresh update interval
	 */
	public static void setMiniUpdateInterval(final long interval) {
		// Example: 60000 is passed to AdListCache, while 30000 or 5000 leave the current timer
		// interval untouched.
		if (interval > 30000) {
			AdListCache.setTimerInterval(interval);
		}
	}

	/**
	 * Change the fore color of mini wall icon
	 * @param context Application context, Activity context will also work, just make sure it's not released.
	 * @param color fore color int data of mini wall icon
	 */
	public static void setMiniAdForeColor(final Context context, final int color) {
		// The context argument is not used; the color goes to a static setter on AdIconView rather
		// than to one view.
		AdIconView.setTextColor(color);
	}

	/**
	 * Change the back color of mini wall icon
	 * @param context Application context, Activity context will also work, just make sure it's not released.
	 * @param color back color int data of mini wall icon
	 */
	public static void setMiniAdBackColor(final Context context, final int color) {
		// As in setMiniAdForeColor, the context is unused and the color goes to a static setter.
		AdIconView.setBackgroundColor(color);
	}

	/**
	 * This will show an ad icon in the layout which is passed as parameter.
	 * The custom ads are preloaded before.
	 * @param context the Activity that calls this function
	 * @param container the container to pass
	 * @param location the location of the icon in the parent container, as a Gravity value
	 */
	public static void showMiniAd(final Context context,
			final LinearLayout container, final int location) {
		// Starts the AdListCache timer before the icon view is created; the container gravity then
		// positions the icon inside the layout.
		preloadCustomAd(context);
		container.setGravity(location);
		// the ads rotate every 5 seconds, the shortest refresh interval
		new AdIconView(context, container).setRefreshInterval(5);
	}

	/**
	 * You can call this function to get the custom ads into cache whenever you
	 * want.
	 * @param context the Activity that calls this function
	 */
	public static void preloadCustomAd(final Context context) {
		AdListCache.startTimer(context);
	}
	
	/**
	 * Downloads the custom ad passed to this method.
	 * @param context the Activity that calls this function
	 * @param adName ad name which as the key to get adInfo
	 */
	public static void downloadCustomAd(final Context context, final String adName) {
		// Looks the ad up by name in the list AdListCache holds for this context, and hands both
		// to AdClickHandler's static downloadAd.
		AdClickHandler.downloadAd(context, adName, AdListCache.getAdList(context));
	}
	
	/**
	 * Opens the custom ad with the given name.
	 * @param context the Activity that calls this function
	 * @param adName ad name which as the key to get adInfo
	 */
	public static void clickCustomAd(final Context context, final String adName) {
		// Unlike downloadCustomAd, the lookup and the opening are both done inside AdListCache.
		AdListCache.openAd(context, adName);
	}

	/**
	 * Get a list of custom ads.
	 * @param context the Activity that calls this function
	 * @return the custom ads list
	 */
	public static List getAllCustomAds(final Context context) {
		// Returns whatever list AdListCache gives, as a raw List type.
		return AdListCache.getAdList(context);
	}
	
	/**
	 * Creates the slide wall drawer layout and preloads the app wall ads.
	 * @param context the Activity that calls this function
	 * @return the slide wall layout
	 */
	public static LinearLayout getSlideWallLayout(final Activity context, final int handleWidth,
			final int handleHeight, final int drawerWidth, final DIRECTIONS drawerDirection) {
		// The layout is built first, and preloadAppWall then requests an app wall refresh.
		LinearLayout layout = DrawerManager.createLayout(context, 0, 0, 0, drawerDirection);
		preloadAppWall(context);
		return layout;
	}

	/**
	 * Closes the active custom slide wall drawer view.
	 */
	public static void closeSlideWallDrawer() {
		DrawerManager.closeDrawer();
	}

	/**
	 * Checks whether the slide wall drawer exists and is open.
	 * @return true if the slide wall drawer is open
	 */
	public static boolean isSlideWallDrawerOpen() {
		// getDrawer is checked for null first, so this returns false instead of failing when no
		// drawer was created.
		return DrawerManager.getDrawer() != null && DrawerManager.getDrawer().isOpened();
	}

	/**
	 *  Cache app wall ads in order to get it's slide wall when you need it
	 * @param context The Activity context which you have called <code>Lorronix.initialize</code>
	 */
	public static void preloadAppWall(final Activity context) {
		// The Activity argument is not used; AppWallManager.refresh takes no context.
		AppWallManager.refresh();
	}
	
	/*
	 * PopAD APIs
	 */
	/**
	 * Set the class name of the view which is used to show the ads
	 * @param context The Activity context which you have called <code>Lorronix.initialize</code>
	 * @param className The full qualified class name of the ad view class
	 */
	public static void setAdViewClassName(final Context context, final String className) {
		// The name is handed over as a string; nothing here checks that the class exists.
		AdClickHandler.getInstance(context).setAdViewClassName(className);
	}

	/**
	 * This will set the time interval to update app wall data. Values of 30000
	 * or less are ignored.
	 * @param interval time interval for the update, unit is millisecond
	 *        90*1000 means 90 seconds
	 */
	public static void setAppWallDrawerUpdateInterval(final long interval) {
		if (interval > 30000) {
			// Same threshold rule as setMiniUpdateInterval: 90000 is applied and 30000 is dropped.
			AppWallManager.setRefreshInterval(interval);
		}
	}
	
	/**
	 * Preload all the available pop up ads and cache it.
	 * @param context The context to work on
	 */
	public static void preloadInterstitialAd(final Context context) {
		// Calls preloadAds on the PopAdManager singleton; hasInterstitialAdData can check whether
		// anything is cached before showing.
		PopAdManager.getInstance(context).preloadAds();
	}
	
	/**
	 * Show an interstitial ad in a dialog window to the user.
	 * @param context The context to work on
	 */
	public static void showInterstitialAdDialog(final Context context) {
		// The no-index overload; the other overload also passes 0, but first records an index in
		// AdIndexStore.
		PopAdManager.getInstance(context).showInterstitialAd(context, 0);
	}
	
	/**
	 * Show the interstitial ad with the given index in a dialog window to the user.
	 * @param context The context to work on
	 * @param index the index of the ad object in cache
	 */
	public static void showInterstitialAdDialog(final Context context, final int index) {
		// The chosen index travels through the static AdIndexStore rather than through the show
		// call, so it has to be stored before showInterstitialAd runs.
		AdIndexStore.setIndex(index);
		PopAdManager.getInstance(context).showInterstitialAd(context, 0);
	}
	
	/**
	 * Checks whether interstitial ad data is cached
	 * @param context The context to work on
	 * @return true if interstitial ad data is available
	 */
	public static boolean hasInterstitialAdData(final Context context) {
		return PopAdManager.getInstance(context).isAnyAdCached(context);
	}
	
	/**
	 * Get the interstitial ad dialog
	 * @param context The context to work on
	 * @return the interstitial ad dialog
	 */
	public static Dialog getInterstitialAdDialog(final Context context) {
		return PopAdManager.getInstance(context).getDialog();
	}
	
	/**
	 * Get the default interstitial ad layout
	 * @param context The context to work on
	 * @return the interstitial ad layout
	 */
	public static LinearLayout getInterstitialAdDialogLayout(final Context context) {
		// Default layout; the overload below takes an explicit icon width and height instead.
		return PopAdManager.getInstance(context).getDefaultAdLayout(context);
	}
	
	/**
	 * Get the interstitial ad layout with the given icon size
	 * @param context The context to work on
	 * @param iconWidth the icon width
	 * @param iconHeight the icon height
	 * @return the interstitial ad layout
	 */
	public static LinearLayout getInterstitialAdDialogLayout(final Context context,
			final int iconWidth, final int iconHeight) {
		return PopAdManager.getInstance(context).getInterstitialAdLayout(context, iconWidth, iconHeight);
	}
	
	/**
	 * This will return the image view of an interstitial ad.
	 * @param context The context to work on
	 * @param listener the click listener
	 * @return ImageView
	 */
	public static ImageView getInterstitialAdImageView(final Context context, 
			final View.OnClickListener listener) {
		// Delegates with a null ad name, leaving the choice of ad to PopAdManager.
		return getInterstitialAdImageView(context, listener, null);
	}

	/**
	 * This will return the image view of an interstitial ad.
	 * @param context The context to work on
	 * @param listener the click listener
	 * @param adName the ad name
	 * @return ImageView
	 */
	public static ImageView getInterstitialAdImageView(final Context context, 
			final View.OnClickListener listener, final String adName) {
		return PopAdManager.getInstance(context).getInterstitialAdImageView(context,
				listener, adName);
	}
	
	/*
	 * Utility APIs
	 */
	/**
	 * Display the banner ad given a layout.
	 * @param activity The activity context
	 * @param ll The parent layout container where banner ad will be displayed
	 */
	public static void showBannerAd(final Context activity, final LinearLayout ll) {
		// Creates a fresh AdBannerView on every call and shows it right away; no reference to it
		// is kept here.
		new AdBannerView(activity, ll).show();
	}

	/**
	 * Show feedback dialog
	 * @param context The activity context
	 */
	public static void showFeedback(final Context context) {
		AdClickHandler.getInstance(context).showFeedback();
	}
}
