/*
 * Manages the desk icon SDK's startup, its on/off state and version checks. initDeskIcon compares
 * the stored SDK record with LIBRARY_VERSION_CODE, creates or refreshes that record, saves this
 * SDK's ID and starts a repeating alarm. Other checks read the same stored record to decide
 * whether this SDK is the current or newest one. checkEnable and modifySDKStatus use the user mode
 * from PublicDataContainer to decide whether the icon shows and whether its service runs.
 */
package com.lorronix.outerapp.deskicon.versionmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.freememory.FreeMemoryUtil;
import com.lorronix.outerapp.deskicon.model.DeskIconSDKInfo;
import com.lorronix.outerapp.deskicon.model.LocalAppInfo;
import com.lorronix.outerapp.deskicon.services.DeskIconReceiver;
import com.lorronix.outerapp.deskicon.util.LorroNixDeviceUtil;
import com.lorronix.outerapp.deskicon.util.LorroNixSettings;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;

import java.util.ArrayList;
import java.util.List;

public class DeskIconManager {
	/**
	 * SDK版本比较的结果
	 */
	public enum SDKVersionEnum {
		CHECK_ERROR,FIRST_INSTALL,SMALLER,SAME,GREATER
	}	
	
	/**
	 * 初始化悬浮球
	 * @param lorronixID 当前SDK的ID
	 * @param context 上下文对象
	 */
	public static void initDeskIcon(String lorronixID, Context context) {		
		// SMALLER means the recorded version is higher than this library's; GREATER means this
		// library is newer.
		SDKVersionEnum result = checkDeskIconVer();
		switch (result) {
		case FIRST_INSTALL:
			/*
			 * 第一次安装，创建SDKVer对象
			 */
			DeskIconVersionManager.createSDKVerInfo(lorronixID, context);
			break;
		case SMALLER:
			/*
			 * 刷新SDKVer信息
			 */
			DeskIconVersionManager.refreshSDKVerInfo(lorronixID, context);
			break;
		case SAME:
			/**
			 * 版本相同，刷新SDKVer信息
			 */
			DeskIconVersionManager.refreshSDKVerInfo(lorronixID, context);
			break;
		case GREATER:
			/*
			 * 刷新SDKVer信息，并通知停止悬浮球service
			 */
			DeskIconVersionManager.refreshSDKVerInfo(lorronixID, context);
			// Sends ACTION_LORRONIX_STOP_SERVICE, asking the desk icon service to stop.
			context.sendBroadcast(new Intent(Constant.ACTION_LORRONIX_STOP_SERVICE));;
			break;
		// Only CHECK_ERROR reaches this branch, because checkDeskIconVer never returns null.
		default:
			DeskIconVersionManager.refreshSDKVerInfo(lorronixID, context);
			break;
		}
		// The ID is saved after the record is written; checkCurRunning, checkHaveSameSDK and
		// checkIsNewerSDK compare against it.
		LorroNixSettings.setdeskIconId(context, lorronixID);
		// The alarm starts whatever the version result, even after a stop broadcast.
		initDeskIcon(context);
	}
	
	/**
	 * 启动悬浮球定时检查的重复闹钟
	 * @param context 上下文对象
	 */
	public static void DeskIconAlarm(Context context) {		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);		
		Intent aIntent = new Intent(context, DeskIconReceiver.class);
		aIntent.setAction(Constant.ACTION_LORRONIX_ALARM);
		// The request code and intent are the same on every call, so repeated calls give the same
		// PendingIntent, and setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, aIntent, 0);
		// ELAPSED_REALTIME does not wake the device; the first alarm is due right away, then every
		// CHECK_VIEW_DELAY.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), Constant.CHECK_VIEW_DELAY, pi); 
	}
	
	public static void initDeskIcon(Context context) {
		DeskIconAlarm(context);
	}
	
	/**
	 * 判断是否打开悬浮球
	 * @return true/false
	 */
	public static boolean checkEnable(Context context) {
		boolean enable = false;
		// When the system flag is off, the result is false whatever the user mode.
		if (PublicDataContainer.getSystemEnableFlag()) {	
			UserModeEnum userMode = PublicDataContainer.getUserMode();
			switch (userMode) {
			case ENABLE:
				enable = true;
				
				break;
			case DISABLE:
				enable = false;
				break;
			case LOW_MEMORY_SHOW:
				// In LOW_MEMORY_SHOW mode the icon shows only while checkMemory holds.
				boolean memory = checkMemory(context);
				if (memory) {
					enable = true;
				}
				else {
					enable = false;
				}
				break;
			default:
				enable = true;
				break;
			}
		}
		return enable;
	}
	
	/**
	 * 1.判断距上次清理内存的时间是否大于9小时
	 * 2.当前内存占用率是否不低于87%
	 * 
	 * @return boolean 
	 * @param context 上下文
	 */
	public static boolean checkMemory(Context context){
		boolean result = false;
		//距上次清理内存的时间
		long time = System.currentTimeMillis() - PublicDataContainer.getLastFreeMemoryTime();
		// 9 hours is 32,400,000 ms. A clean 10 hours ago with 90% usage gives true; a clean 8
		// hours ago gives false without reading memory use.
		if (time > (60 * 60 * 1000L) * 9L) {	
			/**
			 * 当前系统内存占用的百分比
			 */
			double memUsage = FreeMemoryUtil.getMemUsageRate(context);
			if (memUsage >= 87) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 检查本地是否安装了smartBooster清理插件
	 */
	public static boolean checkSmartBooster(Context context){
		boolean result = false;
		String packageNames = LorroNixDeviceUtil.getAllAppPackageNames(context);
		// A substring test on one combined string, so any package name that contains this one also
		// matches.
		if(!TextUtils.isEmpty(packageNames) && packageNames.contains(Constant.SMART_BOOSTER_PKGNAME)){
			result = true;
		}
		return result;
	}
	
	/**
	 * 检查SDK版本
	 * @return 返回状态常量
	 */
	public static SDKVersionEnum checkDeskIconVer() {
		SDKVersionEnum result = null;
		DeskIconSDKInfo sdkVer = DeskIconVersionManager.getSDKVerInfo();
		if (null == sdkVer) { //第一次安装
			result = SDKVersionEnum.FIRST_INSTALL;
		}
		else if (null == sdkVer.getLocalAppInfoList() || sdkVer.getLocalAppInfoList().size() == 0 || 
				TextUtils.isEmpty(sdkVer.getCurLorroNixID()) || TextUtils.isEmpty(sdkVer.getCurSDKID())
				|| 0 == sdkVer.getCurVerCode()) { 
			result = SDKVersionEnum.FIRST_INSTALL;
		}
		else if (sdkVer.getCurVerCode() > Constant.LIBRARY_VERSION_CODE) { // 已记录的版本大于当前的sdk版本
			result = SDKVersionEnum.SMALLER;
		}
		else if (sdkVer.getCurVerCode() == Constant.LIBRARY_VERSION_CODE) { // 相同版本
			result = SDKVersionEnum.SAME;
		}
		else if (sdkVer.getCurVerCode() < Constant.LIBRARY_VERSION_CODE) { // 当前sdk版本大于已记录的版本
			result = SDKVersionEnum.GREATER;
		}
		else {
			result = SDKVersionEnum.CHECK_ERROR;
		}
		return result;
	}
	
	/**
	 * 检查已记录的当前ID和本地保存的ID是否一致
	 */
	public static boolean checkCurRunning(Context context){
		boolean result = true;
		DeskIconSDKInfo sdkVer = DeskIconVersionManager.getSDKVerInfo();
		if (null != sdkVer) {
			// An empty recorded ID counts as still running; only a different non-empty ID gives
			// false.
			if(!sdkVer.getCurLorroNixID().equals("") && !sdkVer.getCurLorroNixID().equals(LorroNixSettings.deskIconId(context))){
				result = false;
			}
		}else{
			// With no record at all, this SDK is not considered the running one.
			result = false;
		}
		return result;
	}
	
	/**
	 * 检查本地是否有相同版本的其他SDK
	 * @param context 上下文对象
	 * @return
	 */
	public static boolean checkHaveSameSDK(Context context){
		DeskIconSDKInfo sdkVer = DeskIconVersionManager.getSDKVerInfo();
		if (null != sdkVer) {
			List<LocalAppInfo> localAppList = sdkVer.getLocalAppInfoList();
			if(localAppList != null && localAppList.size() > 0){
				for(LocalAppInfo localApp:localAppList){
					// True on the first other app whose SDK has this same version code but a
					// different ID.
					if(localApp.getLorronixSDKVerCode() == Constant.LIBRARY_VERSION_CODE
							&& !localApp.getLorronixID().equals(LorroNixSettings.deskIconId(context))){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 检查当前SDK是否为本地最新版本
	 * @param context 上下文对象
	 * @return
	 */
	public static boolean checkIsNewerSDK(Context context){
		boolean result = false;
		DeskIconSDKInfo sdkVer = DeskIconVersionManager.getSDKVerInfo();
		if (null != sdkVer) {
			List<LocalAppInfo> localAppList = sdkVer.getLocalAppInfoList();
			if(localAppList == null || localAppList.size() == 0){
				return false;
			}

			//本地存在更高版本的SDK
			for (int i = 0; i < localAppList.size(); i++) {
				// Any recorded app with a higher version code makes this SDK not the newest.
				if (localAppList.get(i).getLorronixSDKVerCode() > Constant.LIBRARY_VERSION_CODE) {
					return false;
				}
			}

			List<String> idList = new ArrayList<String>();
			for(int i=0;i<localAppList.size();i++){
				idList.add(localAppList.get(i).getLorronixID());
			}
			// Reaching here, the result is true only when this SDK's saved ID is among the
			// recorded IDs.
			if(idList != null && localAppList.size() > 0){
				if(idList.contains(LorroNixSettings.deskIconId(context))){
					//列表中包含当前ID
					result = true;
				}
			}

		}
		return result;
	}
	
	/**
	 * 根据用户的开关状态启停悬浮球服务
	 */
	public static void modifySDKStatus(UserModeEnum userMode, Context context) {

		switch (userMode) {
		case ENABLE:
			LorroNixUtils.startDeskIconService(context);
			break;
		case DISABLE:
			LorroNixUtils.stopDeskIconService(context);
			break;
		case LOW_MEMORY_SHOW:
			// LOW_MEMORY_SHOW stops the service, just as DISABLE does.
			LorroNixUtils.stopDeskIconService(context);
			break;
		default:
			LorroNixUtils.startDeskIconService(context);
			break;
		}
		// The mode is saved only after the service has been started or stopped.
		PublicDataContainer.saveUserMode(userMode);
	}
	
}
