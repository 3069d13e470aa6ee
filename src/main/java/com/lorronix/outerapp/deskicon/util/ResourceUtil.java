/*
 * Adapters from the desk icon's code to DrawableFactory, so its sizes, layout parameters and
 * backgrounds are made by the SDK's own helpers.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;

import com.lorronix.util.DrawableFactory;

/**
 * The desk icon's layout parameters and drawn shapes, made by the SDK's DrawableFactory.
 */
public class ResourceUtil {

	public static int dip2px(Context context, int dp) {
		// The same conversion as LorroNixUtils.dip2px; both go through DrawableFactory.
		return DrawableFactory.dipToPx(context, dp);
	}

	public static LinearLayout.LayoutParams createLinearLayoutParams(boolean matchWidth, boolean matchHeight) {
		// true gives MATCH_PARENT and false WRAP_CONTENT for each side.
		return DrawableFactory.createLinearParams(matchWidth, matchHeight);
	}

	/**
	 * The bubble images are plain classpath files with no nine-patch data, so they are drawn
	 * stretched as they are.
	 */
	public static Drawable createNinePatchDrawable(Resources res, Bitmap bitmap) {
		// Passing res lets the drawable scale the bitmap for the screen's density.
		return new BitmapDrawable(res, bitmap);
	}

	public static GradientDrawable createGradientDrawable(int shape, int color) {
		// A new drawable on each call, so callers such as YesOrNoLayout can set corner radii on
		// one without touching another.
		return DrawableFactory.createShapeDrawable(shape, color);
	}

	public static StateListDrawable createSelector(Context context, Drawable normal, Drawable pressed,
			Drawable focused, Drawable disabled) {
		// The context is not used; the order of the states is set by
		// DrawableFactory.createStateList.
		return DrawableFactory.createStateList(normal, pressed, focused, disabled);
	}
}
