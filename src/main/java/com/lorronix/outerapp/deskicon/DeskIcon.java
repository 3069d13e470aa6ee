/*
 * Static switch for one desktop icon, backed by a RocketSkin that initialize creates once. An
 * isShown flag makes repeated show or hide calls do nothing. initialize must run before show;
 * otherwise show only logs an error and the flag stays false.
 */
package com.lorronix.outerapp.deskicon;

import android.content.Context;
import android.util.Log;

import com.lorronix.outerapp.deskicon.rocketskin.RocketSkin;
import com.lorronix.outerapp.deskicon.versionmanager.SystemConfig;

/**
 * 桌面图标类，实现图标的管理
 */
public class DeskIcon {

	public static final String TAG = "DeskIcon";

	// 显示状态标志
	private static boolean isShown = false;

	// 图标管理类
	private static volatile RocketSkin rocketSkin;

	private DeskIcon() {
	}

	/**
	 * 隐藏桌面图标
	 */
	public static void hide() {

		// Locks on the TAG string constant, which is a separate monitor from the class lock taken
		// by the synchronized initialize.
		synchronized (TAG) {
			if (isShown) {

				if (rocketSkin != null) {
					rocketSkin.hide();
				}

				isShown = false;
			}
		}
	}

	/**
	 * 初始化图标方法
	 * 
	 * @param context
	 */
	public static synchronized void initialize(Context context) {
		if (rocketSkin == null) {
			SystemConfig.initialize(context);
			rocketSkin = new RocketSkin(context);
		}
	}

	/**
	 * 显示桌面图标
	 */
	public static void show() {
		synchronized (TAG) {
			if (!isShown) {

				if (rocketSkin == null) {

					Log.e(TAG, "DeskIcon need to be initialized first.");

				} else {

					rocketSkin.show();
					isShown = true;
				}
			}
		}
	}

}
