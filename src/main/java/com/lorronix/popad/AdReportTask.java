/*
 * Reports that an ad was shown, off the main thread. doInBackground sends a GET to the ad's notice
 * URL and ignores the reply.
 */
package com.lorronix.popad;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorronix.AdInfo;
import com.lorronix.http.HttpManager;
import com.lorronix.http.RequestParams;
import com.lorronix.util.UrlParser;

/**
 * Tells the server an ad was shown: a GET of its notice URL, carrying the record id as app_id
 * when there is one.
 */
class AdReportTask extends AsyncTask<Void, Void, Void> {
	final PopAdManager manager;
	private final AdInfo adInfo;
	private final String recordId;

	AdReportTask(PopAdManager manager, AdInfo adInfo) {
		// With no record id, the notice URL is sent unchanged.
		this(manager, adInfo, null);
	}

	AdReportTask(PopAdManager manager, AdInfo adInfo, String recordId) {
		this.manager = manager;
		this.adInfo = adInfo;
		this.recordId = recordId;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String url = adInfo.getShowNoticeUrl();
		// An ad with no notice URL sends nothing.
		if (!TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(recordId)) {
				RequestParams record = new RequestParams();
				record.addParam("app_id", recordId);
				// UrlParser.appendParams keeps the URL's own parameters and adds app_id after
				// them.
				url = UrlParser.appendParams(url, record);
			}
			HttpManager http = new HttpManager();
			// The reply text is read and dropped; only sending the request matters.
			http.executeToString(http.createGet(url, null));
		}
		return null;
	}
}
