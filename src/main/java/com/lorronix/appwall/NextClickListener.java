/*
 * Forward arrow of the preview gallery: each tap moves it one image ahead through step(1).
 */
package com.lorronix.appwall;

import android.view.View;

/**
 * Steps the preview gallery to the next image.
 */
class NextClickListener implements View.OnClickListener {
	final AdDetailView detail;

	NextClickListener(AdDetailView detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.galleryView.step(1);
	}
}
