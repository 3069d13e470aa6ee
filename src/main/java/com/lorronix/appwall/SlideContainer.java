/*
 * Frame that plays a slide-in animation each time it is attached to a window, and supplies the
 * same slide to other views.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lorronix.DIRECTIONS;

/**
 * Slides its content in from one side when it is shown.
 */
public class SlideContainer extends FrameLayout {
	private final DIRECTIONS direction;

	SlideContainer(Context context, DIRECTIONS direction) {
		super(context);
		this.direction = direction;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation(slideIn(direction));
	}

	/**
	 * @return a 300 ms slide from the side the direction starts at
	 */
	public static TranslateAnimation slideIn(DIRECTIONS direction) {
		// Values are fractions of the view's own size: LEFT_2_RIGHT gives x = -1, so the view
		// starts one full width to the left and ends in place. Any other value, null included,
		// gives 0 on that axis.
		float x = direction == DIRECTIONS.LEFT_2_RIGHT ? -1f : direction == DIRECTIONS.RIGHT_2_LEFT ? 1f : 0f;
		float y = direction == DIRECTIONS.TOP_2_BOTTOM ? -1f : direction == DIRECTIONS.BOTTOM_2_TOP ? 1f : 0f;
		TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, x,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, y,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(300);
		return slide;
	}
}
