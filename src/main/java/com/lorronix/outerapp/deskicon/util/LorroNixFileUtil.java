/*
 * Writes, reads and deletes text files on external storage, each addressed by a full path.
 * createLocalFile and getLocalFile do nothing unless external storage is mounted, so a read then
 * gives "". I/O errors are printed and not passed to the caller.
 */
package com.lorronix.outerapp.deskicon.util;

import android.os.Environment;

import com.lorronix.outerapp.deskicon.versionmanager.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 本地 文件 存储 类
 */
public class LorroNixFileUtil {

	/**
	 * Encodes result as UTF-8 and replaces any existing contents, since the stream is opened
	 * without append. The directory created is Constant.PATH_DESK_ICON, not the parent of
	 * fileName.
	 */
	public static void createLocalFile(String result, String fileName) {
		LogFileUtil.d("createLocalFile", "createLocalFile enter");
		byte[] by;
		FileOutputStream fos = null;
		try {
			by = result.getBytes("UTF-8");
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File fileTemp = new File(Constant.PATH_DESK_ICON);
				if (!fileTemp.exists()) {
					fileTemp.mkdirs();
				}
				File lorronixFile = new File(fileName);
				LogFileUtil.d("lorronixFile", "lorronixFile.exists() = " + lorronixFile.exists());
				if (!lorronixFile.exists()) {
					lorronixFile.createNewFile();
				}
				if (null != lorronixFile) {
					fos = new FileOutputStream(lorronixFile);
					fos.write(by);
				}
				LogFileUtil.d("createLocalFile", "save finish");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getLocalFile(String filePath) {
		FileInputStream is = null;
		String json = "";
		BufferedReader br = null;

		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File file = new File(filePath);
				// A missing or empty file gives "".
				if (file.exists() && file.length() > 0) {
					is = new FileInputStream(file);
					// Lines are joined without their line breaks, so a file holding "a" and "b" on
					// two lines reads back as "ab".
					br = new BufferedReader(new InputStreamReader(is));
					if (null != br) {
						String s;
						while ((s = br.readLine()) != null) {
							json += s;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				if (null != is) {
					is.close();
				}
				if (null != br) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			// The result of delete is ignored.
			file.delete();
		}
	}
}
