/*
 * Dismisses the pop ad's dialog when tapped; a null dialog makes the tap do nothing.
 */
package com.lorronix.popad;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the pop ad's dialog.
 */
class CloseFrameClickListener implements View.OnClickListener {
	final PopAdManager manager;
	private final Dialog dialog;

	CloseFrameClickListener(PopAdManager manager, Dialog dialog) {
		this.manager = manager;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
