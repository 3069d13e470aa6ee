/*
 * A chained set of options for the title bar and state view: each setter stores one value and
 * returns this, and BaseAdView reads them back through the getters.
 */
package com.lorronix.appwall;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * How BaseAdView builds its title bar and state view.
 */
public class AppViewConfig {
	/**
	 * Every flag starts false and every drawable, listener and title starts null, so an option
	 * left unset reads as false or null.
	 */
	private boolean showTitleBar;
	private boolean showLeftButton;
	private boolean showRightButton;
	private boolean showTitle;
	private boolean showBottomBar;
	private Drawable leftIcon;
	private Drawable rightIcon;
	private View.OnClickListener retryListener;
	private CharSequence title;

	/**
	 * Returning this lets calls chain, as in new
	 * AppViewConfig().setShowTitleBar(true).setTitle(title).
	 */
	public AppViewConfig setShowTitleBar(boolean show) {
		showTitleBar = show;
		return this;
	}

	public AppViewConfig setShowLeftButton(boolean show) {
		showLeftButton = show;
		return this;
	}

	public AppViewConfig setShowRightButton(boolean show) {
		showRightButton = show;
		return this;
	}

	public AppViewConfig setShowTitle(boolean show) {
		showTitle = show;
		return this;
	}

	public AppViewConfig setShowBottomBar(boolean show) {
		showBottomBar = show;
		return this;
	}

	public AppViewConfig setLeftIcon(Drawable icon) {
		leftIcon = icon;
		return this;
	}

	public AppViewConfig setRightIcon(Drawable icon) {
		rightIcon = icon;
		return this;
	}

	public AppViewConfig setRetryListener(View.OnClickListener listener) {
		retryListener = listener;
		return this;
	}

	public AppViewConfig setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public boolean isTitleBarVisible() {
		return showTitleBar;
	}

	public boolean isLeftButtonVisible() {
		return showLeftButton;
	}

	public boolean isRightButtonVisible() {
		return showRightButton;
	}

	public boolean isTitleVisible() {
		return showTitle;
	}

	public Drawable getLeftButtonDrawable() {
		return leftIcon;
	}

	public Drawable getRightButtonDrawable() {
		return rightIcon;
	}

	public CharSequence getTitle() {
		return title;
	}

	public View.OnClickListener getRetryListener() {
		return retryListener;
	}

	/**
	 * @return whether the screen slides in; no screen asks for it
	 */
	public boolean isSlideEnabled() {
		// Always false, whatever the setters hold.
		return false;
	}
}
