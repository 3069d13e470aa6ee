/*
 * Back arrow of the preview gallery: each tap moves it one image back through step(-1).
 */
package com.lorronix.appwall;

import android.view.View;

/**
 * Steps the preview gallery to the previous image.
 */
class PreviousClickListener implements View.OnClickListener {
	final AdDetailView detail;

	PreviousClickListener(AdDetailView detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		detail.galleryView.step(-1);
	}
}
