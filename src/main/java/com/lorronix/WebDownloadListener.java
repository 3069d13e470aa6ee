/*
 * Passes each download a page starts to LorronixActivity.getDownload on a new thread, with the
 * activity's mPkg as the package; the page's type and length are ignored.
 */
package com.lorronix;

import android.webkit.DownloadListener;

/**
 * Hands a download that a page starts to LorronixActivity, off the main thread.
 */
public class WebDownloadListener implements DownloadListener {
	private final LorronixActivity activity;

	public WebDownloadListener(LorronixActivity activity) {
		this.activity = activity;
	}

	public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		new Thread() {
			public void run() {
				activity.getDownload(activity, new DownloadInfo(), url, "", activity.mPkg);
			}
		}.start();
	}
}
