/*
 * Holds fixed values shared by the desk icon SDK: the library version code compared against stored
 * records, broadcast action names, a package name to look for, the alarm interval and file paths.
 * All paths under external storage are built from one root.
 */
package com.lorronix.outerapp.deskicon.versionmanager;

import android.os.Environment;

public class Constant {
	//SDK版本号
	public static final int LIBRARY_VERSION_CODE = 105;	
	//悬浮球的服务名称
	public static final String FLOAT_TOUCH_SERVICE_NAME="com.lorronix.outerapp.deskicon.services.DeskIconService";
	//广播：触发悬浮球计时的action
	public static final String ACTION_LORRONIX_ALARM = "com.lorronix.DeskIconAlarm";
	//广播：停止悬浮球service的action
	public static final String ACTION_LORRONIX_STOP_SERVICE="com.lorronix.stopDeskIconService";
	//清理插件的包名
	public static final String SMART_BOOSTER_PKGNAME = "com.netqin.smrtbst956";
	public static final String LORRONIX_PATH_NAME = "/Android/data/com.lorronix";
	/**
	 * Interval for DeskIconManager's repeating alarm: 10 s.
	 */
	public static final long CHECK_VIEW_DELAY = 10 * 1000L;
	
    //SD卡路径
	public static final String PATH_SDCARD_LORRONIX = Environment.getExternalStorageDirectory().toString()+Constant.LORRONIX_PATH_NAME;
	//DeskIcon文件夹的路径	
	public static final String PATH_DESK_ICON = PATH_SDCARD_LORRONIX+"/DeskIcon";
	//DeskIcon信息的配置文档
	public static final String DESK_ICON_INFO = "DeskIcon.dat";
	//DeskIcon信息的配置文档路径
	public static final String DESK_ICON_INFO_PATH = PATH_DESK_ICON + "/" + DESK_ICON_INFO;
	//存储提示音的文件夹路径
	public static final String DESK_ICON_SOUND_PATH = PATH_DESK_ICON + "/sound/";
	//存储发射动画的文件夹路径
	public static final String DESK_ICON_SERIAL_PATH = PATH_DESK_ICON + "/serial/";
	//是否第一次安装的标记文档路径
	public static final String DESK_ICON_FIRST_INSTALL_FLAG_PATH = PATH_DESK_ICON + "/firstInstall";
}
