/*
 * Turns a DeskIconSDKInfo into JSON text and back, carrying its LocalAppInfo list as JSON text in
 * the appList field. The write side stores the list text in appList before serializing the object,
 * and the read side rebuilds the list from appList after parsing.
 */
package com.lorronix.outerapp.deskicon.util;

import com.lorronix.outerapp.deskicon.model.DeskIconSDKInfo;
import com.lorronix.outerapp.deskicon.model.LocalAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 工具 类
 */
public class LorroNixJsonManager {
	
	/**
	 * 生成 消息中心  的 JSONString
	 */
	public static String createMessageCenterJson(DeskIconSDKInfo info){
		String jsonResult="";
		if(info != null){
			info.setAppList(JsonParser.toJson(info.getLocalAppInfoList()));
			jsonResult = JsonParser.toJson(info);
		}
		return jsonResult;
	}

	/**
	 * 解析消息中心 Json数据
	 * @return 消息类
	 */
	public static DeskIconSDKInfo readMessageCenterJson(String json){
		DeskIconSDKInfo sdkAdInfo = new DeskIconSDKInfo();
		// The instance made above is replaced; the result is null when the text is "null" or
		// cannot be parsed.
		sdkAdInfo = (DeskIconSDKInfo)JsonParser.toBean(DeskIconSDKInfo.class, json);
		if(sdkAdInfo != null){
			// appList holds the array as text, because toBean stores nested values through
			// String.valueOf.
			sdkAdInfo.setLocalAppInfoList((List) JsonParser.toCollection(LocalAppInfo.class,ArrayList.class,sdkAdInfo.getAppList()));
		}
		return sdkAdInfo;
	}
}
