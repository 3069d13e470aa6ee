/*
 * Receives the loaded icon for the detail screen, stores it on the ad and shows it.
 */
package com.lorronix.appwall;

import android.graphics.Bitmap;

import com.lorronix.resource.ResourceCallback;
import com.lorronix.resource.ResourceInfo;

/**
 * Shows the detail screen's icon once it has loaded.
 */
class IconLoadCallback implements ResourceCallback {
	final AdDetailView detail;

	IconLoadCallback(AdDetailView detail) {
		this.detail = detail;
	}

	@Override
	public void onResourceReady(ResourceInfo info) {
		Bitmap icon = (Bitmap) info.getResourceObject();
		// A null result leaves both the ad and the image view unchanged.
		if (icon != null) {
			detail.adInfo.setAdIcon(icon);
			detail.iconView.setImageBitmap(icon);
		}
	}
}
