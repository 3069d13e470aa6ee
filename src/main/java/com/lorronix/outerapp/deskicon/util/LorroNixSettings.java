/*
 * Saves and reads the desk icon id in a private SharedPreferences file named after this class.
 * getSP keeps the first SharedPreferences it gets in a static field, and later calls reuse it
 * whatever context they pass.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharepreference内部存储 类
 */
public class LorroNixSettings {
	static private SharedPreferences mSp = null;
	
	/***
	 * 保存桌面 Id
	 */
	private static final String LORRONIX_DESKICON_ID = "lorronix_deskicon_id";

	/**
	 * 读取桌面 Id
	 * @param  context
	 * @return String
	 */
	public static String deskIconId(Context context) {
		// Returns "" when no id has been saved.
		return getSP(context).getString(LORRONIX_DESKICON_ID, "");
	}
	
	static SharedPreferences getSP(Context context) {
		if (mSp == null) {
			mSp = context.getSharedPreferences(LorroNixSettings.class.getName(), Context.MODE_PRIVATE);
		}
		return mSp;
	}
	
	public static void setdeskIconId(Context context, String value) {
		SharedPreferences sp = getSP(context);
		// commit writes the value to disk before returning.
		sp.edit().putString(LORRONIX_DESKICON_ID, value).commit();
	}
}
