/*
 * Loads images bundled as classpath resources in the SDK jar, converts dp and sp to pixels, and
 * builds the shared feed parameters from the stored lorronix id and LorronixApplication's context.
 */
package com.lorronix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorronix.config.ConfigKeys;
import com.lorronix.config.ConfigStore;
import com.lorronix.app.LorronixApplication;
import com.lorronix.util.DeviceIdHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bundled images, unit conversions and the request parameters every ad feed carries.
 */
public class BitmapLoader {
	private static final String IMAGE_PATH = "com/lorronix/assets/";

	/**
	 * @param key an AdImageKeys key
	 * @return the bundled image, tagged 240 dpi, or null when there is none
	 */
	public static Bitmap loadBitmap(Context context, String key) {
		// Read through the class loader, so the image comes from the jar, not from Android
		// resources.
		InputStream in = BitmapLoader.class.getClassLoader().getResourceAsStream(IMAGE_PATH + key);
		if (in == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			// At 240 dpi, Android scales it as an hdpi image when it is drawn.
			bitmap.setDensity(240);
		}
		return bitmap;
	}

	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 6 dp at density 1.5 is 9.0 + 0.5, truncated to
		// 9.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float spToPx(Context context, float sp) {
		// Not rounded, unlike dipToPx.
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int getScreenWidth(Context context) {
		return DeviceIdHelper.getScreenWidth(context);
	}

	/**
	 * @return the app's lorronix id, package and language, for the ad feed requests
	 */
	public static Map<String, String> getExtraParams() {
		Map<String, String> params = new HashMap<String, String>();
		// LorronixApplication must already hold a context; the app id is empty before initialize.
		Context context = LorronixApplication.getContext();
		params.put("app_id", ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, ConfigKeys.LORRONIX_ID, ""));
		params.put("pkg", context.getPackageName());
		params.put("lang", DeviceIdHelper.getLanguage());
		return params;
	}
}
