/*
 * Drawer built as a LinearLayout holding the handle and, from the first open on, an AppWallView
 * panel. setupDirection sets the orientation and the handle's side, while setDirection sets only
 * the slide animation. The panel is built once, on the first open, and is sized and placed from
 * the orientation in force then, so the direction has to be set up before that. opened records
 * whether the panel is showing, and locked marks the 300 ms slide after each open.
 */
package com.lorronix.drawer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorronix.DIRECTIONS;
import com.lorronix.appwall.AppWallManager;
import com.lorronix.appwall.AppWallView;
import com.lorronix.appwall.SlideContainer;
import com.lorronix.util.DeviceIdHelper;

/**
 * The slide-wall drawer: a handle beside a panel with the app wall. A tap on the handle opens or
 * closes the panel, which slides out in the drawer's direction (taps wait for the slide to end);
 * it closes by itself when its window goes away.
 */
public class DrawerView extends LinearLayout {
	boolean locked = false;
	boolean opened = false;
	private final Activity activity;
	private final ImageView handle;
	private final DrawerHandler handler = new DrawerHandler(this);
	private AppWallView content;
	private DIRECTIONS direction = DIRECTIONS.LEFT_2_RIGHT;
	private OnTriggerListener openListener;

	public DrawerView(Activity activity) {
		super(activity);
		this.activity = activity;
		handle = new ImageView(activity);
		handle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		handle.setOnClickListener(new DrawerClickListener(this));
		addView(handle);
	}

	public View getHandle() {
		return handle;
	}

	/**
	 * Changes only the layout params; the new margin shows at the next layout pass.
	 */
	public void setHandleMarginLeft(int margin) {
		((LayoutParams) handle.getLayoutParams()).leftMargin = margin;
	}

	/**
	 * Lays the handle on the side the panel opens toward.
	 */
	public void setupDirection(DIRECTIONS dir) {
		boolean horizontal = dir != DIRECTIONS.TOP_2_BOTTOM && dir != DIRECTIONS.BOTTOM_2_TOP;
		setOrientation(horizontal ? HORIZONTAL : VERTICAL);
		removeView(handle);
		boolean handleFirst = dir == DIRECTIONS.RIGHT_2_LEFT || dir == DIRECTIONS.BOTTOM_2_TOP;
		// Index 0 puts the handle first; otherwise it goes after the panel, if there is one.
		addView(handle, handleFirst ? 0 : getChildCount());
	}

	public void setDirection(DIRECTIONS dir) {
		// Null falls back to LEFT_2_RIGHT, so slideIn always gets a direction.
		direction = dir == null ? DIRECTIONS.LEFT_2_RIGHT : dir;
	}

	public void setOnDrawerOpenListener(OnTriggerListener listener) {
		openListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public boolean isDrawerShown() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Puts fresh wall content into an open or later panel.
	 */
	public void showContent(String data) {
		// Before the first open there is no panel, so the data is dropped.
		if (content != null) {
			content.setAdsData(data);
		}
	}

	public void open() {
		if (content == null) {
			int width = DeviceIdHelper.getScreenWidth(activity);
			// Example for a 1080 x 1920 screen: the height is 1152, and the width is 864 when
			// horizontal or 1080 when vertical.
			int height = DeviceIdHelper.getScreenHeight(activity) * 3 / 5;
			content = new AppWallView(activity, AppWallManager.getData(), true);
			boolean horizontal = getOrientation() == HORIZONTAL;
			// The panel goes on the side away from the handle: at index 1 after it, or at index 0
			// before it.
			addView(content, indexOfChild(handle) == 0 ? 1 : 0, new LayoutParams(horizontal ? width * 4 / 5 : width, height));
		}
		content.setVisibility(VISIBLE);
		content.startAnimation(SlideContainer.slideIn(direction));
		locked = true;
		// 300 ms matches the length of SlideContainer.slideIn, so locked clears when the slide
		// ends.
		postDelayed(new Runnable() {
			public void run() {
				locked = false;
			}
		}, 300);
		opened = true;
		// Runs on every open, including reopening the existing panel.
		if (openListener != null) {
			openListener.onTrigger();
		}
	}

	public void close() {
		// With no panel yet, only the opened flag changes; otherwise the panel is hidden without
		// animation.
		if (content != null) {
			content.setVisibility(GONE);
		}
		opened = false;
	}

	public void toggle() {
		if (opened) {
			close();
		} else {
			open();
		}
	}

	/**
	 * Hides the whole drawer, handle and all.
	 */
	public void hide() {
		close();
		setVisibility(GONE);
	}

	void autoClose() {
		if (opened) {
			close();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any state other than VISIBLE posts message 1000 to the drawer's handler instead of
		// closing here.
		if (visibility != VISIBLE) {
			handler.sendEmptyMessage(1000);
		}
	}
}
