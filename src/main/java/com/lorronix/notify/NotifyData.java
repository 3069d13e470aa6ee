/*
 * Process-wide holder of the current notification ad's fields.
 */
package com.lorronix.notify;

/**
 * The data of the notification ad that opened LorronixActivity; empty while there is none.
 */
public class NotifyData {
	/**
	 * All six fields are static and shared by the whole process, and each starts as an empty
	 * string rather than null.
	 */
	private static String urlPath = "";
	private static String tag = "";
	private static String adTag = "";
	private static String showDetail = "";
	private static String adPackage = "";
	private static String urlParams = "";

	public static String getUrlPath() {
		return urlPath;
	}

	public static String getTag() {
		return tag;
	}

	public static String getAdTag() {
		return adTag;
	}

	public static String getShowDetail() {
		return showDetail;
	}

	public static String getAdPackage() {
		return adPackage;
	}

	public static String getUrlParams() {
		return urlParams;
	}
}
