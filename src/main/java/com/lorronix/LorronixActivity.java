/*
 * Shows one of three screens, picked from the intent extras that initMetaData reads: an
 * AdDetailView for the ad held in the static mAdDetail, an AppWallView filled from AppWallManager,
 * or a WebView. For the WebView, initialiseActivity builds clickURL from a feedback path, from
 * notification data taken from NotifyData, or from an outside URL, and loads it only when the
 * offers tag is OffersWebView. Window features can be requested only before content is added, so
 * onCreate passes true, while onRestart destroys the old WebView, rebuilds and passes false. The
 * back key walks the WebView history before it finishes the activity.
 */
package com.lorronix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorronix.appwall.AdDetailView;
import com.lorronix.appwall.AppWallManager;
import com.lorronix.appwall.AppWallView;
import com.lorronix.http.api.Endpoint;
import com.lorronix.notify.NotifyData;

/**
 * A lite version of activity used to load URLS in the view. It shows the ad
 * details, the app wall or a web view for the given url.
 */
public class LorronixActivity extends Activity {
    /**
     * Extra key whose value, compared with true ignoring case, sets isAppWall.
     */
    public static String IS_APP_WALL_KEY = "isappwall";
	public static boolean outsideFlag = false;
	/**
	 * Static, so it must be assigned before the activity starts with show_detail true, and every
	 * instance shares it; if it is null, nothing is shown in that mode.
	 */
	public static AdInfo mAdDetail;
	private String clickURL = null;
	private String offers_tag = "";
	private WebView webView = null;
	private String mShowDetail = "";
	private String mShowAppWall = "";
	/**
	 * Default wall type, used when the show_appwall_type extra is absent or 0, since getInt
	 * returns 0 for a missing key.
	 */
	private int mShowAppWallType = 10;
	private String mURL = "";
	private String mUrlParams = "";
	String mPkg, mPath;
	String mAppName = "";
	ProgressBar progressBar;
	LinearLayout close_btn;
	/**
	 * Starts true; onKeyDown finishes the activity on back only while this is false.
	 */
	boolean flag = true;
	private String notify_id = "";				// for notification ad
    private String urlPath = "";
    /**
     * The value feedback or notify selects how the URL and the WebView layout are built; it is
     * read only when the UrlPath extra is present.
     */
    private String ACTIVITY_FLAG = "";   //transfer different activity type.
    /**
     * Stays true unless the extra says otherwise; it is passed to DownloadTask and decides whether
     * a refused download ends this activity.
     */
    boolean isAppWall = true;
    /**
     * When true, onResume reloads clickURL; onPause and onDestroy reset it.
     */
    private boolean reLoadTag = false;
	final void getDownload(Context activity, DownloadInfo downloadInfo, String Url, String icon_url, String pkg) {
		try {
			// Asks DownloadTask for the remote size first and narrows it to int for startDownload.
			int length = (int) DownloadTask.getFileSize(activity, Url);
			// This local flag shadows the field flag, which is left unchanged.
			boolean flag = new DownloadTask().startDownload(activity, downloadInfo,Url, pkg, length, icon_url, isAppWall);

			// A refused download closes the activity only outside app wall mode; in app wall mode
			// the activity stays open.
			if (!isAppWall && !flag) {
				this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String notifyUrlPath = "";
	private String notifyUrlParams = "";
	private String notifyTag = "";
	private String notifyAdTag = "";
	private String notifyShowDetail = "";
	private String notifyAd_package = "";

	
	/**
	 * get click url info from intent bundle
	 * @param intentExtras the transfer data
	 */
	private void initMetaData(Bundle intentExtras) {
		// With no extras, every field keeps its default.
		if (intentExtras == null) {
			return;
		}

		if (intentExtras.getString("show_detail") != null) {
			mShowDetail = intentExtras.getString("show_detail");
		}
		if (intentExtras.getString("show_appwall") != null) {
			mShowAppWall = intentExtras.getString("show_appwall");
		}
		if (intentExtras.getInt("show_appwall_type") != 0) {
			mShowAppWallType = intentExtras.getInt("show_appwall_type");
		}

		if (intentExtras.getString("Offers_URL") != null) {
			mURL = intentExtras.getString("Offers_URL");
		}
		
		// Read after Offers_URL, so when both extras are present URL wins.
		if (intentExtras.getString("URL") != null) {
			mURL = intentExtras.getString("URL");
		}
		
		if(intentExtras.getString("UrlPath") != null){
			// Notify_Id and ACTIVITY_FLAG are read only together with UrlPath; without it they
			// keep their previous values.
			notify_id = intentExtras.getString("Notify_Id");
			urlPath = intentExtras.getString("UrlPath");
			ACTIVITY_FLAG = intentExtras.getString("ACTIVITY_FLAG");
			
			if(urlPath.contains("down_type")){
		    	
		    }
		}
		if(intentExtras.getString(IS_APP_WALL_KEY) != null){
		      // Example: True or TRUE give true, any other text gives false, and an absent key
		      // leaves the earlier value.
		      isAppWall =   intentExtras.getString(IS_APP_WALL_KEY).equalsIgnoreCase("true");
		}
		  
		
		// Assigned without a null check, so these become null when the extras are absent; the
		// offers tag checks use TextUtils.isEmpty, which accepts null.
		mUrlParams = intentExtras.getString("URL_PARAMS");
		offers_tag = intentExtras.getString("offers_webview_tag");
		if(intentExtras.getString("MiniTitle") != null){
			mAppName  = intentExtras.getString("MiniTitle");
		}
	}

	private void initNotifyData(){
		// All notification values come from the static NotifyData, not from the intent.
		notifyUrlPath = NotifyData.getUrlPath();
		notifyTag = NotifyData.getTag();
		notifyAdTag = NotifyData.getAdTag();
		// The null check comes first, and the detail flag is read only when the ad tag is exactly
		// true.
		if(notifyAdTag != null){
			if(notifyAdTag.equals("true")){
				notifyShowDetail = NotifyData.getShowDetail();
			}
		}
		if(!TextUtils.isEmpty(notifyAd_package))
			notifyAd_package = NotifyData.getAdPackage();
		
		// URL params are fetched only for paths containing down_type, so other notification paths
		// keep the previous value, empty by default.
		if(notifyUrlPath.contains("down_type")){
			notifyUrlParams = NotifyData.getUrlParams();
		}
	}


	/**
	 * init the app wall/noticifation view
	 * @param bar whether the window features may still be requested (first creation)
	 */
	private  void initialiseActivity(boolean bar) {
		try {
			initMetaData(getIntent().getExtras());
			initNotifyData();
			// Priority order: the detail view first, then the app wall, then the WebView path.
			if (mShowDetail.equalsIgnoreCase("true")) {
				if (mAdDetail != null) {
					AdDetailView al = new AdDetailView(this, mAdDetail);
					if (bar) {
						// Requested only on first creation, since window features must be set
						// before any content is added.
						requestWindowFeature(Window.FEATURE_NO_TITLE);
					}
					ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
					// Clears android.R.id.content so that a rebuild replaces the old screen
					// instead of stacking on it.
					parent.removeAllViews();
					parent.addView(al);
				}
			} else if (mShowAppWall.equalsIgnoreCase("true")) {
				if (bar) {
					requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				AppWallView apv = new AppWallView(this, AppWallManager.getData(), 
				        mShowAppWallType, true);
				ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
				parent.removeAllViews();
				parent.addView(apv);
			} else {
				/*
				 *根据不同的入口跳转不同的url地址，
				 *1.反馈adnovo反馈
				 *2.通知栏
				 *3.外部回传
				 */
				if("feedback".equals(ACTIVITY_FLAG)){ //adnovo反馈
				 	// Example: path P and params k=v give P?k=v&from_sdk=1.
				 	clickURL = urlPath + "?" + mUrlParams + "&from_sdk=1";
				}else if(TextUtils.isEmpty(offers_tag)){ //通知栏
					// An empty offers tag marks a notification launch; the tag and URL then come
					// from NotifyData.
					if(notifyUrlPath.contains("down_type")){//包含下载功能
					    // With down_type in the path, tag true uses the path as it is, and tag
					    // false appends the params after an &.
					    if(notifyAdTag.equals("true")){
				    		offers_tag = notifyTag;
					        clickURL = notifyUrlPath;
					        if(TextUtils.isEmpty(notifyShowDetail)){
								}else if(notifyShowDetail.equals("false")){

								}else if(notifyShowDetail.equals("true")){
								}
					    	}else if(notifyAdTag.equals("false")){
								offers_tag = notifyTag;
							    clickURL = notifyUrlPath + "&" + notifyUrlParams;
					    	}
					    }else{ // not contains down_type
							offers_tag  = notifyTag ;
							// Example: path P and id 7 give P?nyid=7 followed by notifyUrlParams,
							// which initNotifyData fills only for down_type paths.
							clickURL = notifyUrlPath + "?nyid=" + notify_id + notifyUrlParams;   
					    }	
			
				}else{  //外部回传
					if(mURL.indexOf("?")>-1){ // the url already has a query string
						clickURL	= mURL + (
										TextUtils.isEmpty(this.mUrlParams)?(""):
											("&"+this.mUrlParams)
									);
					}else{
						// A fixed a=1 starts the query so the params can always be joined with &;
						// for example, P with k=v gives P?a=1&k=v, and P with no params gives
						// P?a=1.
						clickURL  = mURL+ "?a=1"+(
										TextUtils.isEmpty(this.mUrlParams)?(""):
										("&"+this.mUrlParams)
									); 
					}
				}
				// replaceAll takes a regex, but a single space is literal, so every space becomes
				// %20; for example, a b becomes a%20b.
				clickURL = clickURL.replaceAll(" ", "%20");

				// Any other tag builds no view here, which leaves the content area empty.
				if (!TextUtils.isEmpty(offers_tag)
						&& offers_tag.equals("OffersWebView")) {
					if (bar) {
						requestWindowFeature(Window.FEATURE_NO_TITLE);
					}

					RelativeLayout rl = new RelativeLayout(this);

					webView = new WebView(this);
					RelativeLayout.LayoutParams params_none = null;
					RelativeLayout.LayoutParams params = null;
					progressBar = new ProgressBar(this, null,android.R.attr.progressBarStyleInverse);
					progressBar.setEnabled(true);
					progressBar.setVisibility(View.VISIBLE); // show progress
																// circle

					WebSettings websettings = webView.getSettings();

					// With a feedback or notify flag, the WebView fills a RelativeLayout with the
					// progress bar centered over it. Without a flag, both go into a RelativeLayout
					// wrapped in a vertical LinearLayout.
					if (!TextUtils.isEmpty(ACTIVITY_FLAG)) {
						if ("notify".equals(ACTIVITY_FLAG)) {
							params_none = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							params = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
						}

						if ("feedback".equals(ACTIVITY_FLAG)) {
							params_none = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							params = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							// Feedback pages are locked to portrait.
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}

						RelativeLayout.LayoutParams pb_params = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						webView.setId(2);
						webView.setLayoutParams(params);

						progressBar.setLayoutParams(pb_params);
						params_none.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

						params.addRule(RelativeLayout.ABOVE, 1);

						pb_params.addRule(RelativeLayout.CENTER_IN_PARENT,
								RelativeLayout.TRUE);

						rl.addView(webView, params);
						rl.addView(progressBar, pb_params);

						setContentView(rl);

					} else {
						webView.setLayoutParams(new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						RelativeLayout.LayoutParams rlpbd = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);

						LinearLayout ll = new LinearLayout(this);
						ll.setOrientation(LinearLayout.VERTICAL);
						ll.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

						rl.setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params1.addRule(RelativeLayout.CENTER_IN_PARENT,
								RelativeLayout.TRUE);
						rl.addView(webView, rlpbd);
						rl.addView(progressBar, params1);
						ll.addView(rl, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

						setContentView(ll);
					}
					if (AdClickHandler.transparentBackground) {
						// 0 is a fully transparent ARGB color, which lets the window behind show
						// through.
						webView.setBackgroundColor(0); // transparent background
					}
					webView.setWebViewClient(new AdWebViewClient(this));
					SDKUtils sdkutils = new SDKUtils(this);
					try {
						// Only the ad server's own pages get the bridge; other pages run without it.
						if (clickURL.startsWith(Endpoint.getServerUrl())) {
							webView.addJavascriptInterface(sdkutils, "SDKUtils");
						}
						// JavaScript is enabled for every page; only the SDKUtils bridge depends
						// on the server URL check.
						websettings.setJavaScriptEnabled(true);
					} catch (Exception e) {
					}
					// Always loads from the network, never from the WebView cache.
					websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

					// Wrapped so that a failure of this call does not stop the page from loading.
					try {
						WebView.enablePlatformNotifications();
					} catch (Exception e) {
						e.printStackTrace();
					}

					webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
					webView.setVerticalScrollBarEnabled(false);
					webView.setHorizontalScrollBarEnabled(false);
					webView.setWebChromeClient(new WebChromeClient());
					// Download links from the loaded page go to a WebDownloadListener built with
					// this activity.
					webView.loadUrl(clickURL);
					webView.setDownloadListener(new WebDownloadListener(this));
				}
			} // mShowdetail check
		} catch (Exception e) {
			e.printStackTrace();
		}
	} // initialiseactivity

	public WebView getWebView() {
		return webView;
	}

	/**
	 * build the view on first creation
	 * @param bundle the transfer data
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Passes true because this is the only point where requestWindowFeature is still allowed.
		this.initialiseActivity(true);
	}

	/**
	 * add a optional menu item
	 * @param menu the menu context
	 * @return a boolean result whether menu is created
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one that onOptionsItemSelected matches to finish.
		menu.add(0, 1, 1, LocalizedStrings.getString("close")).setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * release resources used by lorronixActivity
	 */
	@Override
	protected void onDestroy() {
		try {
			// History and cache are cleared before destroy, since the WebView cannot be used after
			// destroy.
			if (webView != null) {
				webView.clearHistory();
				webView.clearCache(true);
				webView.destroy();
				reLoadTag = false;
			}
			this.finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * called by android to handle the key event
	 * @param keyCode the key being pressed
	 * @param event the event data
	 * @return a boolean result whether the key event has been processed
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView != null) {
			// Every key press clears the in-memory cache; false keeps the disk cache files.
			webView.clearCache(false);

			// Back with history goes back one page, and back with none finishes the activity;
			// other keys go to the default handling.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
				if (!flag) {
					this.finish();
					flag = true;
				}
				webView.goBack();
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& !webView.canGoBack()) {
				this.finish();
				return true;
			} else {
			}

		} else {
			// Without a WebView, back finishes here only in detail mode; other modes leave back to
			// super.onKeyDown.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& mShowDetail.equalsIgnoreCase("true")) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * called on the user select a menu item
	 * @param item the menu item being clicked
	 * @return a boolean result whether the menu action is handled
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 1:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		reLoadTag = false;
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (webView != null) {
			// The old WebView is destroyed before initialiseActivity builds a new one, and false
			// skips requestWindowFeature, which would fail once content exists.
			webView.destroy();
		}
		initialiseActivity(false);
	}
	
	@Override
	protected void onResume() {
		if(reLoadTag){
			reLoadTag = false;
			
			// Reloads only when the WebView already has a page loaded.
			if(webView != null && !TextUtils.isEmpty(webView.getOriginalUrl()))
				webView.loadUrl(clickURL);
		}
		super.onResume();
	}
}
