/*
 * Static helpers for the HTTP layer: they prefix a comma to a string, write and read whole text
 * files on external storage, and check whether a network connection is active. The file methods do
 * nothing when external storage is not mounted, and each method catches its own exceptions instead
 * of passing them to the caller.
 */
package com.lorronix.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class HttpUtil {

	/**
	 * For example "a=1" becomes ",a=1"; a null source makes StringBuffer throw, and the caught
	 * exception leaves null as the result.
	 */
	public static String prependComma(String source) {
		String newString = source;
		try {
			StringBuffer postParam = new StringBuffer(source);
			postParam.insert(0, ",");
			newString = postParam.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	}

	// 打入日志
	public synchronized static void writeFile(String content, String path) {
		// Only IOException is caught, so a null content throws NullPointerException from getBytes
		// before any file is touched.
		FileOutputStream fos = null;
		try {
			byte[] bytes = content.getBytes("UTF-8");
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// This creates the shared cache directory, which is not derived from path, so path
				// is expected to lie inside it.
				File dir = new File(CachePaths.cacheDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
				}
				if (file != null) {
					// A FileOutputStream opened without append truncates the file, so each call
					// replaces the earlier content.
					fos = new FileOutputStream(file);
					fos.write(bytes);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 读取日志
	public static String readFile(String path) {
		BufferedReader in = null;
		FileInputStream inputStream = null;
		// Stays "" when storage is not mounted, so that case gives the same result as a missing or
		// empty file.
		String content = "";
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File file = new File(path);
				if (file.exists() && file.length() > 0) {
					inputStream = new FileInputStream(file);
					in = new BufferedReader(new InputStreamReader(inputStream));
					if (in != null) {
						String line = null;
						while ((line = in.readLine()) != null) {
							// readLine strips the line breaks, so a file holding "a\nb" is
							// returned as "ab".
							content = content + line;
						}
					}
				} else {
					return "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure returns "" rather than partial content.
			return "";
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	// 检查网络是否可用
	public static boolean isNetworkConnected(Context context) {
		// Any exception, such as a null context, leaves this false.
		boolean result = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager.getActiveNetworkInfo();
			// A network that is still connecting also counts as available.
			if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
