package com.lorronix.popad;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows the pop ad's close button once its delay is over.
 */
class ShowCloseButtonRunnable implements Runnable {
	final PopAdManager manager;
	private final ImageView closeButton;

	ShowCloseButtonRunnable(PopAdManager manager, ImageView closeButton) {
		this.manager = manager;
		this.closeButton = closeButton;
	}

	public void run() {
		closeButton.setVisibility(View.VISIBLE);
	}
}
