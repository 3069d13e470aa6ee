/*
 * Makes layout parameters, dp-to-pixel sizes, and GradientDrawable or StateListDrawable
 * backgrounds for the SDK's screens. The shape helpers build on each other: createRoundDrawable
 * starts from createStrokeDrawable, which starts from createShapeDrawable, each adding one
 * property. Every call returns a new object, so callers may change what they get without affecting
 * other callers.
 */
package com.lorronix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorronix.BitmapLoader;

/**
 * Layout parameters and drawn shapes for the SDK's screens. For the parameters, true means
 * MATCH_PARENT and false WRAP_CONTENT.
 */
public class DrawableFactory {

	/**
	 * Shared by the three parameter builders so that true and false mean the same in each.
	 */
	private static int size(boolean match) {
		return match ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	public static LinearLayout.LayoutParams createLinearParams(boolean matchWidth, boolean matchHeight) {
		return new LinearLayout.LayoutParams(size(matchWidth), size(matchHeight));
	}

	public static RelativeLayout.LayoutParams createRelativeParams(boolean matchWidth, boolean matchHeight) {
		return new RelativeLayout.LayoutParams(size(matchWidth), size(matchHeight));
	}

	public static FrameLayout.LayoutParams createFrameParams(boolean matchWidth, boolean matchHeight) {
		return new FrameLayout.LayoutParams(size(matchWidth), size(matchHeight));
	}

	public static int dipToPx(Context context, float dp) {
		// Delegates to BitmapLoader; taking a float allows fractional dp values.
		return BitmapLoader.dipToPx(context, dp);
	}

	/**
	 * @param shape a GradientDrawable shape, e.g. RECTANGLE or OVAL
	 */
	public static GradientDrawable createShapeDrawable(int shape, int fillColor) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(shape);
		drawable.setColor(fillColor);
		return drawable;
	}

	public static GradientDrawable createStrokeDrawable(int strokeColor, int strokeWidth, int fillColor) {
		// Always a rectangle; strokeWidth is in pixels.
		GradientDrawable drawable = createShapeDrawable(GradientDrawable.RECTANGLE, fillColor);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/**
	 * A rounded rectangle; a non-zero shadow colour shades it from the fill at the top to the
	 * shadow at the bottom.
	 */
	public static GradientDrawable createRoundDrawable(int fillColor, int borderColor, int cornerRadius,
			int strokeWidth, int shadowColor) {
		GradientDrawable drawable = createStrokeDrawable(borderColor, strokeWidth, fillColor);
		if (shadowColor != 0) {
			// setColors replaces the single fill with a gradient that runs top to bottom by
			// default, so fillColor shows at the top and shadowColor at the bottom. A shadow
			// colour of 0 keeps the flat fill.
			drawable.setColors(new int[] { fillColor, shadowColor });
		}
		// The radius is in pixels, so callers convert from dp first, as YesOrNoLayout does.
		drawable.setCornerRadius(cornerRadius);
		return drawable;
	}

	/**
	 * @param focused shown when focused, if not null
	 * @param disabled shown when disabled, if not null
	 */
	public static StateListDrawable createStateList(Drawable normal, Drawable pressed, Drawable focused,
			Drawable disabled) {
		StateListDrawable states = new StateListDrawable();
		// A state list uses the first entry that matches, so pressed wins over focused and
		// disabled.
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		if (focused != null) {
			states.addState(new int[] { android.R.attr.state_focused }, focused);
		}
		if (disabled != null) {
			// A negative attribute id matches when that state is absent, here when the view is not
			// enabled.
			states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		}
		// The empty state set matches every state, so it must be added last or it would hide every
		// entry after it.
		states.addState(new int[0], normal);
		return states;
	}
}
