/*
 * Holds one ad's data as plain fields with getters and setters, so the rest of the SDK can fill it
 * and pass it around, and developers can read it to build their own ad UI. String fields start as
 * empty strings, while the bitmaps and the image URL array start as null and the numbers start at
 * zero, so reading an unset ad gives those defaults rather than failing. Most setters are
 * protected, which leaves filling to this package and subclasses. setLorronixID rewrites the click
 * and download URLs in place, and toString gives the key that tells ads apart.
 */
package com.lorronix;

import android.graphics.Bitmap;

import com.lorronix.http.RequestParams;
import com.lorronix.util.UrlParser;

/**
 * The model that keeps the ad data.
 * This class is also exposed to users for accessing the ad details. This
 * may be required if the user wants to develop their own UI
 */
public class AdInfo {
	private String mAdId = ""; // the ad id
	private String mAdName = ""; // the ad name
	private String mAdText = ""; // ad popup text
	private String mDescription = "";// full desc
	private String mVersion = "";// ad version
	private String mFilesize = "";// ad files size
	private String mProvider = "";// ad plugin owner
	/**
	 * The only String-typed field that starts as null rather than empty, so callers of
	 * getImageUrls must handle null until setImageUrls runs.
	 */
	private String[] mImageUrls = null; // ad popup images url
	private String mAdPackage = ""; // ad plugin package name
	private String mAction = ""; // ad action
	/**
	 * Starts null; setAdIcon is public, so code outside the package may attach the icon after the
	 * ad is built.
	 */
	private Bitmap mAdIcon = null; // ad plugin icon bitmap
	private String mDownUrl = ""; // ad plugin download url
	private String mIconUrl = ""; // ad plugin icon url
	private String mImageUrl = ""; // ad popup image url
	private String mClickURL = ""; // ad click redirection url
	private String mShowDetail = ""; // if the ad details should be displayed
	private String mNewBrowser = ""; // if the ad link should be opened in new browser
	private String mBrowserPackage = "";// the browser package for opening the ad
	private String mBrowserActivity = "";// the browser activity for opening the ad
	/**
	 * Flag and header are kept as raw strings with no parsing here, and are reachable only through
	 * the protected getters.
	 */
	private String mFlag = "";
	private String mHeader = "";
	private String mShowNoticeUrl = ""; // the ad notice url

	private int mDelay = 0; // the ad popup delay
	private int mBgAlpha = 0; // the ad popup background color alpha, 0-255
	private Bitmap mCloseBtnBitmap = null; // the ad popup close button bitmap
	private String mAdType = "";	// the ad type
	/**
	 * Kept separately from mAdType; nothing in this class keeps the two in step, so each must be
	 * set on its own.
	 */
	private int mAdTypeCode = 0;	// the numeric code of the ad type

	/**
	 * get the ad action info
	 * @return the ad's action
	 */
	public String getAction() {
		return mAction;
	}

	/**
	 * get the ad's icon bitmap
	 * @return the ad's icon bitmap
	 */
	public Bitmap getAdIcon() {
		return mAdIcon;
	}

	/**
	 * get the ad id
	 * @return the ad id 
	 */
	public String getAdId() {
		return mAdId;
	}

	/**
	 * get the ad name
	 * @return the name string of the ad
	 */
	public String getAdName() {
		return mAdName;
	}

	/**
	 * get the ad plugin package
	 * @return the plugin's package of the ad
	 */
	public String getAdPackage() {
		return mAdPackage;
	}

	/**
	 * get the ad text which will be displayed when the ad pops up
	 * @return the ad infor string which will be displayed when the ad pops up
	 */
	public String getAdText() {
		return mAdText;
	}

	/**
	 * get the ad type
	 * @return the ad type
	 */
	public String getAdType() {
		return mAdType;
	}

	/**
	 * get the type code of this ad
	 * @return the type code of this ad
	 */
	public int getAdTypeCode() {
		return mAdTypeCode;
	}

	/**
	 * get the background alpha of the ad pop up view
	 * @return the background alpha of the ad pop up view, 0 means transparent, 255 means opaque
	 */
	public int getBgAlpha() {
		return mBgAlpha;
	}

	/**
	 * get the ad browserActivity
	 * @return the browser activity for opening the ad
	 */
	protected String getBrowserActivity() {
		return mBrowserActivity;
	}

	/**
	 * get the ad browserPackage
	 * @return the browser package for opening the ad
	 */
	protected String getBrowserPackage() {
		return mBrowserPackage;
	}

	/**
	 * get the ad click url to open
	 * @return the ad click url to open
	 */
	public String getClickURL() {
		return mClickURL;
	}

	/**
	 * get the bitmap for close button
	 * @return the bitmap which will be used for close button on ad pop up view
	 */
	public Bitmap getCloseBtnBitmap() {
		return mCloseBtnBitmap;
	}

	/**
	 * get the delay for the ad pop up
	 * @return the delay of the ad pop up
	 */
	public int getDelay() {
		return mDelay;
	}

	/**
	 * get the product full desc
	 * @return the product desc
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * get the ad plugin download url
	 * @return the ad plugin download url
	 */
	public String getDownUrl() {
		return mDownUrl;
	}

	/**
	 * get the ad's file size
	 * @return the ad's file size
	 */
	public String getFilesize() {
		return mFilesize;
	}

	/**
	 * get the ad flag
	 * @return the ad flag
	 */
	protected String getFlag() {
		return mFlag;
	}

	/**
	 * get the ad header
	 * @return the ad header
	 */
	protected String getHeader() {
		return mHeader;
	}

	/**
	 * get the ad icon url
	 * @return the ad icon url
	 */
	public String getIconUrl() {
		return mIconUrl;
	}

	/**
	 * get the ad image url for popup
	 * @return the ad image url which will be displayed when the ad pops up
	 */
	public String getImageUrl() {
		return mImageUrl;
	}

	/**
	 * get the ad image urls for popup
	 * @return the ad images which will be displayed when the ad pops up
	 */
	public String[] getImageUrls() {
		// Returns the stored array itself, so a caller that changes its elements changes this ad's
		// URLs too.
		return mImageUrls;
	}

	/**
	 * Raw new-browser flag string, empty until setNewBrowser runs; no parsing is done here.
	 */
	protected String getNewBrowser() {
		return mNewBrowser;
	}

	/**
	 * the ad plugin owner
	 * @return the ad plugin owner name
	 */
	public String getProvider() {
		return mProvider;
	}

	/**
	 * Raw show-detail flag string, empty until setShowDetail runs.
	 */
	protected String getShowDetail() {
		return mShowDetail;
	}

	/**
	 * get the ad showNotice url
	 * @return the ad notice url
	 */
	public String getShowNoticeUrl() {
		return mShowNoticeUrl;
	}

	/**
	 * the ad plugin version
	 * @return the ad plugin version string
	 */
	public String getVersion() {
		return mVersion;
	}

	protected void setAction(String mAction) {
		this.mAction = mAction;
	}

	/**
	 * Public unlike most setters, so the icon bitmap can be supplied from outside this package
	 * once it has been loaded.
	 */
	public void setAdIcon(Bitmap mAdIcon) {
		this.mAdIcon = mAdIcon;
	}

	protected void setAdId(String mAdId) {
		this.mAdId = mAdId;
	}

	protected void setAdName(String mAdName) {
		this.mAdName = mAdName;
	}

	protected void setAdPackage(String mAdPackage) {
		this.mAdPackage = mAdPackage;
	}

	protected void setAdText(String mAdText) {
		this.mAdText = mAdText;
	}

	public void setAdType(String type) {
		this.mAdType = type;
	}

	public void setAdTypeCode(int typeCode) {
		this.mAdTypeCode = typeCode;
	}
	
	/**
	 * set the app_id into the click url and the download url
	 * @param appId The app id
	 */
	public void setLorronixID( String appId ) {
		// The parameter set holds only app_id, and appendParams works from the URLs as they are
		// stored now. It must therefore run after setClickURL and setDownUrl, because a later call
		// to either setter replaces the URL and loses the app_id.
		RequestParams params = new RequestParams();
		params.addParam("app_id", appId);
		mClickURL = UrlParser.appendParams(mClickURL, params);
		mDownUrl = UrlParser.appendParams(mDownUrl, params);
	}

	protected void setBgAlpha(int alpha) {
		this.mBgAlpha = alpha;
	}

	protected void setBrowserActivity(String browserActivity) {
		this.mBrowserActivity = browserActivity;
	}

	protected void setBrowserPackage(String browserPackage) {
		this.mBrowserPackage = browserPackage;
	}

	protected void setClickURL(String mClickURL) {
		this.mClickURL = mClickURL;
	}

	protected void setCloseBtnBitmap(Bitmap mCloseBtnBitmap) {
		this.mCloseBtnBitmap = mCloseBtnBitmap;
	}

	protected void setDelay(int mDelay) {
		this.mDelay = mDelay;
	}

	protected void setDescription(String desc) {
		mDescription = desc;
	}

	protected void setDownUrl(String mDownUrl) {
		this.mDownUrl = mDownUrl;
	}

	protected void setFilesize(String mFilesize) {
		this.mFilesize = mFilesize;
	}

	protected void setFlag(String mFlag) {
		this.mFlag = mFlag;
	}

	protected void setHeader(String mHeader) {
		this.mHeader = mHeader;
	}

	protected void setIconUrl(String iconUrl) {
		this.mIconUrl = iconUrl;
	}

	/**
	 * set popup image url
	 * @param imageUrl set the image which will be displayed when the ads popup
	 */
	protected void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	/**
	 * Stores the caller's array reference as given.
	 */
	protected void setImageUrls(String[] imageUrls) {
		this.mImageUrls = imageUrls;
	}

	protected void setNewBrowser(String mNewBrowser) {
		this.mNewBrowser = mNewBrowser;
	}

	protected void setProvider(String mProvider) {
		this.mProvider = mProvider;
	}

	protected void setShowDetail(String showDetail) {
		mShowDetail = showDetail;
	}

	protected void setShowNoticeUrl(String showNoticeUrl) {
		this.mShowNoticeUrl = showNoticeUrl;
	}

	protected void setVersion(String mVersion) {
		this.mVersion = mVersion;
	}

	/**
	 * An ad is the same ad while its id and version are: "id/version". The feed's Content-MD5
	 * is the MD5 of a list of these.
	 */
	@Override
	public String toString() {
		// Every field except id and version is ignored. Ads with id 12 version 3 and id 12 version
		// 4 give 12/3 and 12/4 and count as different, while two copies with id 12 version 3 but
		// different text both give 12/3 and count as the same.
		return mAdId + "/" + mVersion;
	}
}
