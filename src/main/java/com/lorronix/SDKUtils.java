/*
 * Static helpers for files under the external storage root, backed by FileUtils, plus network and
 * screen-size checks through HttpUtil and DeviceIdHelper.
 */
package com.lorronix;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.lorronix.app.LorronixApplication;
import com.lorronix.http.HttpUtil;
import com.lorronix.resource.FileUtils;
import com.lorronix.util.DeviceIdHelper;

import java.io.File;
import java.io.IOException;

/**
 * File store under external storage, network checks and screen sizes; an instance is the
 * offer page's JavaScript bridge, named "SDKUtils" there.
 */
public class SDKUtils {

	public SDKUtils(Activity activity) {
	}

	/**
	 * @param dir a folder relative to the external storage root
	 * @return the file's text with its line breaks dropped, or null when it can't be read
	 */
	public static String loadStringFromLocal(Context context, String fileName, String dir) {
		// dir is joined to the storage path as text, so it must begin with a slash, as in
		// "/AdData".
		File file = new File(Environment.getExternalStorageDirectory() + dir, fileName);
		// A missing file or a folder gives null without any read.
		if (!file.isFile()) {
			return null;
		}
		try {
			return FileUtils.readFileToString(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Replaces the file's text with the data (through FileUtils: empty data writes nothing).
	 * @param newLine whether a line break ends the text
	 */
	public static void saveDataToLocal(Context context, String data, String fileName, String dir, boolean newLine) {
		try {
			// The folder is resolved the same way as in loadStringFromLocal.
			FileUtils.writeStringToFile(newLine ? data + "\n" : data,
					new File(Environment.getExternalStorageDirectory() + dir, fileName).getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteLocalFiles(File folder) {
		FileUtils.deleteDirectory(folder.getPath());
	}

	/**
	 * @return the banner width in px: the screen's width
	 */
	public static int initAdWidth(Context context) {
		return DeviceIdHelper.getScreenWidth(context);
	}

	public static boolean isConnect(Context context) {
		return HttpUtil.isNetworkConnected(context);
	}

	public static boolean isNetWorkable() {
		// Uses LorronixApplication's context, so initialize must already have run.
		return HttpUtil.isNetworkConnected(LorronixApplication.getContext());
	}

	/**
	 * @return the screen width's size class: 240, 320, 480, 720 or 1080
	 */
	public static int getDisplaySize(Context context) {
		// The shorter side is used, so the size class is the same in portrait and landscape.
		int width = Math.min(DeviceIdHelper.getScreenWidth(context), DeviceIdHelper.getScreenHeight(context));
		int[] sizes = { 240, 320, 480, 720 };
		// The first size at least as large wins: a 720 x 1280 screen gives 720, while a 768-wide
		// one passes every size and gives 1080.
		for (int size : sizes) {
			if (width <= size) {
				return size;
			}
		}
		return 1080;
	}
}
