package com.lorronix.outerapp.deskicon.versionmanager;

import android.content.Context;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.data.model.UserModeEnum;
import com.lorronix.outerapp.deskicon.model.DeskIconSDKInfo;
import com.lorronix.outerapp.deskicon.model.LocalAppInfo;
import com.lorronix.outerapp.deskicon.util.LorroNixDeviceUtil;
import com.lorronix.outerapp.deskicon.util.LorroNixFileUtil;
import com.lorronix.outerapp.deskicon.util.LorroNixJsonManager;
import com.lorronix.outerapp.deskicon.util.LorroNixUtils;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeskIconVersionManager {
	
	/**
	 * 创建信息文件（删除原有文件后重新写入本应用信息）
	 */
	public static void createSDKVerInfo(String appID,Context ctx){
		LorroNixFileUtil.deleteFile(Constant.DESK_ICON_INFO_PATH);
		DeskIconSDKInfo sdkInfo = new DeskIconSDKInfo();
		sdkInfo.setCurLorroNixID(appID);
		sdkInfo.setCurVerCode(105);
		
		List<LocalAppInfo> applist = new ArrayList<LocalAppInfo>();
		LocalAppInfo appInfo = new LocalAppInfo();
		appInfo.setLorronixID(appID);
		appInfo.setAppName(LorroNixDeviceUtil.getApplicationName(ctx));
		appInfo.setAppPackageName(LorroNixDeviceUtil.getApplicationPackageName(ctx));
		appInfo.setLorronixSDKVerCode(105);
		applist.add(appInfo);
		sdkInfo.setLocalAppInfoList(applist);
		//第一次安装状态
		PublicDataContainer.saveUserMode(UserModeEnum.ENABLE);
		String sdkStr = LorroNixJsonManager.createMessageCenterJson(sdkInfo);
		LorroNixFileUtil.createLocalFile(sdkStr,Constant.DESK_ICON_INFO_PATH);
	}
	/**
	 * 刷新信息文件：已有本应用记录则更新版本号，否则添加本应用记录，然后保存。
	 * 文件不存在时不做任何操作。
	 */
	public static void refreshSDKVerInfo(String appID,Context ctx){
		LogFileUtil.d("refreshSDKVerInfo", "enter the refreshSDKVerInfo");
		checkAppList(ctx);
		DeskIconSDKInfo sdkInfo = getSDKVerInfo();
		if(sdkInfo != null){
			LogFileUtil.d("refreshSDKVerInfo", "sdkInfo="+sdkInfo);
			List<LocalAppInfo> applist = sdkInfo.getLocalAppInfoList();
			if(applist != null){
				LogFileUtil.d("refreshSDKVerInfo", "applist.size()="+applist.size());
				List<String> lorronixIDLst = new ArrayList<String>();
				for(int i = 0; i < applist.size(); i ++){
					String lorronixID = applist.get(i).getLorronixID();
					lorronixIDLst.add(lorronixID);
				}
				if(lorronixIDLst.contains(appID)){
					for(int i = 0; i < applist.size(); i ++){
						LocalAppInfo app = applist.get(i);
						if(app.getLorronixID().equals(appID)){
							app.setLorronixSDKVerCode(105);
						}
					}
					sdkInfo.setLocalAppInfoList(applist);
					if(PrivateDataContainer.getFirstInstallFlag(ctx)){
						PublicDataContainer.saveUserMode(UserModeEnum.ENABLE);
					}
				}else{
					LocalAppInfo app = new LocalAppInfo();
					app.setLorronixID(appID);
					app.setAppName(LorroNixDeviceUtil.getApplicationName(ctx));
					app.setAppPackageName(LorroNixDeviceUtil.getApplicationPackageName(ctx));
					app.setLorronixSDKVerCode(105);
					applist.add(app);
					sdkInfo.setLocalAppInfoList(applist);
					if(PrivateDataContainer.getFirstInstallFlag(ctx)){
						PublicDataContainer.saveUserMode(UserModeEnum.ENABLE);
					}
				}
				LogFileUtil.d("refreshSDKVerInfo", "saveSDKVerInfo(sdkInfo)");
				saveSDKVerInfo(sdkInfo);
			}
		}
	}
	/**
	 * 根据包名删除应用信息
	 */
	public static void delSDKInfoByPkg(String pkg){
		//如果存在应用集
		DeskIconSDKInfo sdkInfo = getSDKVerInfo();
		if(sdkInfo != null){
			List<LocalAppInfo> applist = sdkInfo.getLocalAppInfoList();
			if(applist != null && applist.size() != 0){
				for(int i = 0; i < applist.size(); i ++){
					if(applist.get(i).getAppPackageName().equals(pkg)){
						applist.remove(i--);
					}
				}
				List<String> lorronixIDLst = new ArrayList<String>();
				if(applist.size() == 0){
					sdkInfo.setCurLorroNixID("");
					sdkInfo.setCurVerCode(0);
				}else{
					for(int i = 0; i < applist.size(); i ++){
						lorronixIDLst.add(applist.get(i).getLorronixID());
					}
				}
				if(lorronixIDLst != null && lorronixIDLst.size() > 0){
					if(!lorronixIDLst.contains(sdkInfo.getCurLorroNixID())){
						sdkInfo.setCurLorroNixID("");
						sdkInfo.setCurVerCode(0);
					}
				}
				sdkInfo.setLocalAppInfoList(applist);
				saveSDKVerInfo(sdkInfo);
			}
		}
	}
	/**
	 * 检查应用列表，将不存在的应用删除
	 */
	public static void checkAppList(Context ctx){
		DeskIconSDKInfo sdkInfo = getSDKVerInfo();
		if(sdkInfo != null){
			List<LocalAppInfo> applist = sdkInfo.getLocalAppInfoList();
			if(applist != null && applist.size() > 0){
				String pkgStr = LorroNixDeviceUtil.getAllAppPackageNames(ctx);
				for(int i = 0; i < applist.size(); i ++){
					LocalAppInfo appInfo = applist.get(i);
					String pkg = appInfo.getAppPackageName();
					if(!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(pkgStr)){
						if(!Arrays.asList(pkgStr.split(",")).contains(pkg)){
							delSDKInfoByPkg(pkg);
						}
					}
				}
			}
		}
	}
	public static DeskIconSDKInfo getSDKVerInfo() {
		String fileName = Constant.DESK_ICON_INFO_PATH;
		File f = new File(fileName);
		if (!f.exists() || f.length() <= 0) {
			return null;
		} 
		String lorronixInfoStr = LorroNixFileUtil.getLocalFile(fileName);
		DeskIconSDKInfo sdkInfo = LorroNixJsonManager.readMessageCenterJson(lorronixInfoStr);
		return sdkInfo;
	}
	/**
	 * 获取DeskIconSDK信息
	 */
	public static String getSDKInfoStr(){
		String fileName = Constant.DESK_ICON_INFO_PATH;
		File f = new File(fileName);
		if (!f.exists() || f.length() <= 0) {
			return "";
		} 
		String lorronixInfoStr = LorroNixFileUtil.getLocalFile(fileName);
		return lorronixInfoStr;
	}
	/*
	 * 获取本地应用集对应的包名列表
	 */
	public static List getAppPkgList(DeskIconSDKInfo sdkInfo) {
		List<String> appPkgLst = new ArrayList<String>();
		if (sdkInfo != null) {
			List<LocalAppInfo>appInfoLst = sdkInfo.getLocalAppInfoList();
			if(appInfoLst != null && appInfoLst.size() > 0){
				for (int i = 0; i < appInfoLst.size(); i++) {
					LocalAppInfo localAppInfo = appInfoLst.get(i);
					String appPkg = localAppInfo.getAppPackageName();
					appPkgLst.add(appPkg);
				}
			}
		}
		return appPkgLst;
	}

	/*
	 * 获取应用列表的字符串表示
	 */
	public static String getAppPkgListStr(DeskIconSDKInfo sdkInfo) {
		if (sdkInfo != null) {
			List<LocalAppInfo> appInfoLst = sdkInfo.getLocalAppInfoList();
			List<String> appPkgLst = new ArrayList<String>();
			if(appInfoLst != null && appInfoLst.size() > 0){
				for (int i = 0; i < appInfoLst.size(); i++) {
					LocalAppInfo appInfo = appInfoLst.get(i);
					String appPkg = appInfo.getAppPackageName();
					appPkgLst.add(appPkg);
				}
				if (appPkgLst != null && appPkgLst.size() > 0) {
					return LorroNixUtils.listToString(appPkgLst);
				}
			}
		}
		return "";
	}

	/*
	 * 获取应用集对应的全局ID字符串表示
	 */
	public static String getAppIdList(DeskIconSDKInfo sdkInfo) {
		List<LocalAppInfo> appInfoLst = sdkInfo.getLocalAppInfoList();
		List<String> appIdLst = new ArrayList<String>();
		if(appInfoLst != null && appInfoLst.size() > 0){
			for (int i = 0; i < appInfoLst.size(); i++) {
				LocalAppInfo appInfo = appInfoLst.get(i);
				appIdLst.add(appInfo.getLorronixID());
			}
			if (appIdLst != null && appIdLst.size() > 0) {
				return LorroNixUtils.listToString(appIdLst);
			}
		}
		return "";
	}

	/*
	 * 保存应用集信息
	 */
	public static void saveSDKVerInfo(DeskIconSDKInfo sdkInfo) {
		LogFileUtil.d("saveSDKVerInfo", "saveSDKVerInfo enter");
		if (sdkInfo != null) {
			String msgCenterInfoStr = LorroNixJsonManager.createMessageCenterJson(sdkInfo);
			LogFileUtil.d("saveSDKVerInfo", "msgCenterInfoStr="+msgCenterInfoStr);
			LorroNixFileUtil.createLocalFile(msgCenterInfoStr, Constant.DESK_ICON_INFO_PATH);
		}
	}

	/*
	 * 根据包名获取本地应用信息
	 */
	public static LocalAppInfo getLocalAppbyPkg(String pkg){
		DeskIconSDKInfo sdkInfo = getSDKVerInfo();
		if (sdkInfo != null) {
			List<LocalAppInfo> appInfoLst = sdkInfo.getLocalAppInfoList();
			if(appInfoLst != null && appInfoLst.size() > 0){
				for(int i = 0; i < appInfoLst.size(); i ++){
					LocalAppInfo appInfo = appInfoLst.get(i);
					if(appInfo.getAppPackageName().equals(pkg)){
						return appInfoLst.get(i);
					}
				}
			}
		}
		return null;
	} 
	
	/**
	 * 更新当前版本信息
	 */
	public static void updateCurrentVerion(String appId){
		DeskIconSDKInfo sdkInfo = getSDKVerInfo();
		if(sdkInfo != null){
			sdkInfo.setCurLorroNixID(appId);
			sdkInfo.setCurVerCode(105);
			saveSDKVerInfo(sdkInfo);
		}
	}
}
