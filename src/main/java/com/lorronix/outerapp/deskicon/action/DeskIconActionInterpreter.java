/*
 * Gives HelperRegistry two parallel arrays that pair each action name with the class name of its
 * helper. DeskIconAppActionManager then calls interpretHelper with an action name, for example
 * AD_SHOW, to get the matching ActionHandler.
 */
package com.lorronix.outerapp.deskicon.action;

import android.content.Context;

import com.lorronix.outerapp.action.HelperRegistry;
import com.lorronix.outerapp.action.base.ActionCacheBase;
import com.lorronix.outerapp.deskicon.action.helper.AdShowHelper;
import com.lorronix.outerapp.deskicon.action.helper.ConfigPullHelper;
import com.lorronix.outerapp.deskicon.action.helper.DeviceUpdateHelper;

/**
 * 对 Action.ACTION进行解析，并根据不同的名称，找到相应的Helper对其处理。<br>
 * 
 */
public class DeskIconActionInterpreter extends HelperRegistry {

	// 各动作名称，与下方Helper类名按位置一一对应
	private static final String[] sDeskIconHelperActionArray = { ActionCacheBase.ACTION_CONFIG_PULL, ActionCacheBase.ACTION_DEVICE_UPDATE, DeskIconAppActionManager.ACTION_AD_SHOW };

	// AD_SHOW的对应执行类AdShowHelper
	private static final String[] sDeskIconHelperClassNameArray = { ConfigPullHelper.class.getName(), DeviceUpdateHelper.class.getName(), AdShowHelper.class.getName() };

	public DeskIconActionInterpreter(Context context) {
		super(context);
	}

	@Override
	public String[] getHelperActionArray() {
		// Position matters: entry i here must match entry i of the class name array. For example,
		// DEVICE_UPDATE at index 1 pairs with DeviceUpdateHelper at index 1.
		return sDeskIconHelperActionArray;
	}

	@Override
	public String[] getHelperClassNameArray() {
		return sDeskIconHelperClassNameArray;
	}

}
