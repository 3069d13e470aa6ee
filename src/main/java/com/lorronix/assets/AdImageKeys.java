/*
 * Names the image files bundled with the SDK, one constant per button state or icon.
 */
package com.lorronix.assets;

/**
 * The SDK's bundled images, classpath files under com/lorronix/assets.
 */
public enum AdImageKeys {
	BTN_CLOSE_ENABLE("btn_close_enable.png"),
	BTN_CLOSE_PRESSED("btn_close_pressed.png"),
	BTN_DOWNLOAD_ENABLE("btn_download_enable.png"),
	BTN_DOWNLOAD_PRESSED("btn_download_pressed.png"),
	CHANGLE_PREVIEW_LEFT_ENABLE("changle_preview_left_enable.png"),
	CHANGLE_PREVIEW_LEFT_PRESSED("changle_preview_left_pressed.png"),
	CHANGLE_PREVIEW_RIGHT_ENABLE("changle_preview_right_enable.png"),
	CHANGLE_PREVIEW_RIGHT_PRESSED("changle_preview_right_pressed.png"),
	DRAG_ICON("drag_icon.png"),
	DRAG_ICON_RED("drag_icon_red.png"),
	IMG_NET_UN_WORKABLE("img_net_un_workable.png");

	private final String key;

	AdImageKeys(String key) {
		this.key = key;
	}

	/**
	 * Returns the bare file name, without the package folder: DRAG_ICON gives drag_icon.png.
	 */
	public String getKey() {
		return key;
	}
}
