/*
 * Public entry point. create sets up the SDK with the app id and then the desktop icon. enable,
 * disable and lowMemoryShow each pass one UserModeEnum value to DeskIconManager.modifySDKStatus.
 */
package com.lorronix.outerapp.deskicon;

import android.content.Context;

import com.lorronix.Lorronix;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.versionmanager.DeskIconManager;

/**
 * 初始化桌面图标与SDK的入口类
 */
public class Rocket {

	/**
	 * 初始化桌面图标与SDK
	 * 
	 * @param appId
	 * @param context
	 */
	public static void create(String appId, Context context) {

		// SDK initialization comes first, before the desk icon is set up with the same app id and
		// context.
		Lorronix.initialize(appId, context);

		DeskIconManager.initDeskIcon(appId, context);
	}

	/**
	 * 将SDK状态修改为UserModeEnum.DISABLE
	 * 
	 * @param context
	 */
	public static void disable(Context context) {

		DeskIconManager.modifySDKStatus(UserModeEnum.DISABLE, context);
	}

	/**
	 * 将SDK状态修改为UserModeEnum.ENABLE
	 * 
	 * @param context
	 */
	public static void enable(Context context) {

		DeskIconManager.modifySDKStatus(UserModeEnum.ENABLE, context);
	}

	/**
	 * 将SDK状态修改为UserModeEnum.LOW_MEMORY_SHOW
	 * 
	 * @param context
	 */
	public static void lowMemoryShow(Context context) {
		DeskIconManager.modifySDKStatus(UserModeEnum.LOW_MEMORY_SHOW, context);
	}
}
