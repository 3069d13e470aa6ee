/*
 * Holds the pop-up ad test settings as static fields with built-in defaults.
 * getAbTestingInfoFromSharedPreferences overwrites all three fields from PrivateDataContainer.
 */
package com.lorronix.outerapp.deskicon.abtesting;

import android.content.Context;

import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

/**
 * AbTesting信息更新
 */
public class AbTesting {

	// 弹窗广告尺寸，比例
	public static PopAdSizeEnum popAdSizeEnum = PopAdSizeEnum.l;

	public static int popAdDisplayInterval = 1;

	public static int popAdShowDuration = 15;

	/**
	 * 从SharedPreferences读取AbTesting信息
	 * 
	 * @param context
	 */
	public static void getAbTestingInfoFromSharedPreferences(Context context) {

		// Only a stored value equal to the name "l" selects the large size; any other value, null
		// included, falls back to s.
		if (PopAdSizeEnum.l.name().equals(PrivateDataContainer.getPopAdSize(context))) {
			popAdSizeEnum = PopAdSizeEnum.l;
		} else {
			popAdSizeEnum = PopAdSizeEnum.s;
		}

		// These replace the defaults of 15 and 1 with whatever the container returns, without any
		// range check.
		popAdShowDuration = PrivateDataContainer.getPopAdShowDuration(context);

		popAdDisplayInterval = PrivateDataContainer.getPopAdDisplayInterval(context);

		LogFileUtil.d("getAbTestingInfoFromSharedPreferences", "popAdSizeEnum.getSize():" + popAdSizeEnum.getSize());
		LogFileUtil.d("getAbTestingInfoFromSharedPreferences", "popAdDisplayInterval:" + popAdDisplayInterval);
	}

	/**
	 * 广告弹窗大小
	 */
	public enum PopAdSizeEnum {

		// 名称与存储的配置值比较，l为大尺寸，s为小尺寸
		l(0.9f),

		/**
		 * getSize gives 0.9 for l and 0.5 for s; here it is only written to the log.
		 */
		s(0.5f);

		float size;

		PopAdSizeEnum(float size) {
			this.size = size;
		}

		public float getSize() {
			return size;
		}
	}

}
