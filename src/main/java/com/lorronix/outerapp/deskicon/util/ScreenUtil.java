/*
 * Finds the status bar height in one of two ways, from the platform dimension or from a view's
 * visible window frame. It stores the height in PrivateDataContainer, and getStatusBarHeight reads
 * it back from there.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;

/**
 * Measures the status bar's height and keeps it.
 */
public class ScreenUtil {

	public static void setStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource does not exist; the stored value is then left
		// as it was.
		if (id > 0) {
			PrivateDataContainer.setStatusBarHeight(context, context.getResources().getDimensionPixelSize(id));
		}
	}

	/**
	 * Takes the height from the top of the view's visible window frame, when it has one.
	 */
	public static void setStatusBarHeight(View view, Context context) {
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// When top is 0 nothing is written and the stored value is kept.
		if (frame.top > 0) {
			PrivateDataContainer.setStatusBarHeight(context, frame.top);
		}
	}

	public static int getStatusBarHeight(Context context) {
		return PrivateDataContainer.getStatusBarHeight(context);
	}
}
