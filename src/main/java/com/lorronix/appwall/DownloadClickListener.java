/*
 * Handles a tap on the detail screen's download button: it reports the ad's click URL, then starts
 * the ad's download. With no ad bound, a tap does nothing.
 */
package com.lorronix.appwall;

import android.view.View;

import com.lorronix.AdClickHandler;

/**
 * Downloads the detail screen's ad, reporting the click first.
 */
class DownloadClickListener implements View.OnClickListener {
	final AdDetailView detail;

	DownloadClickListener(AdDetailView detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		if (detail.adInfo != null) {
			AdClickHandler.reportClick(detail.adInfo.getClickURL());
			AdClickHandler.downloadAd(detail.getContext(), detail.adInfo);
		}
	}
}
