/*
 * Handles a tap on an ad image: the host's optional listener runs first, then PopAdManager handles
 * the click for this ad with null as the second argument.
 */
package com.lorronix.popad;

import android.view.View;

import com.lorronix.AdInfo;

/**
 * A tap on a bare ad image: the host's listener hears of it, then the ad opens.
 */
class AdImageClickListener implements View.OnClickListener {
	final PopAdManager manager;
	private final AdInfo adInfo;
	private final View.OnClickListener listener;

	AdImageClickListener(PopAdManager manager, AdInfo adInfo, View.OnClickListener listener) {
		this.manager = manager;
		this.adInfo = adInfo;
		this.listener = listener;
	}

	public void onClick(View v) {
		// The host listener is optional; null skips it.
		if (listener != null) {
			listener.onClick(v);
		}
		manager.handleAdClick(adInfo, null);
	}
}
