/*
 * Posted to run once the close button's delay is over, and makes the button visible. It touches a
 * view, so it has to run on the main thread.
 */
package com.lorronix.popad;

import android.view.View;

/**
 * Shows the pop ad's close button once its delay is over.
 */
class ShowCloseButtonRunnable implements Runnable {
	final PopAdManager manager;
	private final View closeButton;

	ShowCloseButtonRunnable(PopAdManager manager, View closeButton) {
		this.manager = manager;
		this.closeButton = closeButton;
	}

	public void run() {
		closeButton.setVisibility(View.VISIBLE);
	}
}
