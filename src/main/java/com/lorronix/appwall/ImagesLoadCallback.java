/*
 * Receives the preview images for the detail screen and turns them into gallery pages and
 * indicator dots.
 */
package com.lorronix.appwall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.lorronix.BitmapLoader;
import com.lorronix.resource.DataCallback;
import com.lorronix.resource.ResourceInfo;

import java.util.Map;

/**
 * Fills the detail screen's preview gallery, in the ad's image order, with one indicator dot per
 * image, and shows the gallery and its arrows.
 */
class ImagesLoadCallback implements DataCallback {
	final AdDetailView detail;

	ImagesLoadCallback(AdDetailView detail) {
		this.detail = detail;
	}

	@Override
	public void onDataLoaded(Map resourceInfos) {
		if (detail.bitmapList == null) {
			return;
		}
		int dot = BitmapLoader.dipToPx(detail.getContext(), 8f);
		// Walks the ad's own URL list rather than the map, so pages follow the ad's order; a URL
		// with no entry or no bitmap is skipped and gets no dot, which keeps dots and pages equal
		// in number.
		for (String url : detail.adInfo.getImageUrls()) {
			ResourceInfo info = (ResourceInfo) resourceInfos.get(url);
			if (info != null && info.getResourceObject() instanceof Bitmap) {
				detail.bitmapList.add((Bitmap) info.getResourceObject());
				View indicator = new View(detail.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dot, dot);
				// Each dot gets half its size as margin on both sides: if dipToPx returns 16, each
				// dot takes 32 px of the row.
				params.setMargins(dot / 2, 0, dot / 2, 0);
				detail.previewTopLayout.addView(indicator, params);
			}
		}
		// With nothing loaded, the gallery, its arrows and its adapter stay as they were.
		if (detail.bitmapList.isEmpty()) {
			return;
		}
		detail.galleryView.setAdapter(new AppWallAdapter(detail));
		detail.previewContainer.setVisibility(View.VISIBLE);
		detail.previousButton.setVisibility(View.VISIBLE);
		detail.nextButton.setVisibility(View.VISIBLE);
		detail.previousButton.setEnabled(true);
		detail.nextButton.setEnabled(true);
	}
}
