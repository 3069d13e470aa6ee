/*
 * Looks up user-facing text in a Chinese map and an English map, both keyed by the KEY_ constants.
 * getInstance fills both maps on its first call and keeps one instance. getString picks the
 * Chinese map when the default locale's language is "zh" in any case, and the English map
 * otherwise. Lookups find text only after getInstance has run once, because the maps are filled
 * only there.
 */
package com.lorronix.outerapp.deskicon.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 语言 转换 工具 类
 */
public class LanguageUtil {

	/**
	 * The keys are the values of the KEY_ constants, so a key can differ from its English text:
	 * KEY_KILL_ME is "Kill me." but maps to "Kill me".
	 */
	private static Map enLanguageMap = new HashMap();

	private static Map cnLanguageMap = new HashMap();

	private static LanguageUtil languageUtil = null;

	/**
	 * Synchronized so that two threads cannot both fill the shared HashMaps during the first call.
	 */
	public static synchronized LanguageUtil getInstance() {
		if (languageUtil == null) {
			initEnLanguageMap();
			initCnLanguageMap();
			languageUtil = new LanguageUtil();
		}
		return languageUtil;
	}

	/***
	 * 初始化 中文字库
	 */
	private static void initCnLanguageMap() {
		cnLanguageMap.put(KEY_FREE_MEMORY_ALL_CLEAR_FROM_HERE, "手机已达到最佳状态!");
		cnLanguageMap.put(KEY_FREE_MEMORY_N_APPS_KILLED, "个进程被清理\n");
		cnLanguageMap.put(KEY_FREE_MEMORY_FREED, "内存被释放");
		cnLanguageMap.put(KEY_FREE_MEMORY_MEMORY_OPTIMISED, "内存清理成功！\n");
		cnLanguageMap.put(KEY_FREE_MEMORY_OF_MEMORY_FREED, "内存被释放");
		cnLanguageMap.put(KEY_WHY_KILL_ME, "你为什么要抛弃我?");
		cnLanguageMap.put(KEY_SHOW_ONLY_WHEN_THE_MEMORY_IS_LOW, "内存不足时再启动");
		cnLanguageMap.put(KEY_REMOVE_THE_ROBOT_FORVER, "希望永久删除掉火箭");
		cnLanguageMap.put(KEY_KEEP_THE_ROBOT, "把我留在桌面上");
		cnLanguageMap.put(KEY_KILL_ME, "抛弃");
		cnLanguageMap.put(KEY_KEEP_ME, "继续");
		cnLanguageMap.put(KEY_DO_YOU_WANT_TO_KILL_ME, "你是要抛弃我吗?");
		cnLanguageMap.put(KEY_ARE_YOU_SURE, "你确定吗?");
		cnLanguageMap.put(KEY_YES, "确定");
		cnLanguageMap.put(KEY_NO, "取消");
		// The %1$s placeholder expects one argument from String.format, and the Chinese and
		// English texts keep the same placeholder.
		cnLanguageMap.put(KEY_LAUNCH_THE_ROCKET_TO_CLEAN_UP_MEMORY, "%1$s 内存被占用,请立即发射火箭进行优化!");
		cnLanguageMap.put(KEY_REST_TIME_FORMAT, "剩余   %d 秒");
		cnLanguageMap.put(KEY_POP_TRY_IT, "试一试");
		cnLanguageMap.put(KEY_POP_PLAY_IT, "玩一玩");
	}

	/***
	 * 初始化 英文字库
	 */
	private static void initEnLanguageMap() {
		enLanguageMap.put(KEY_FREE_MEMORY_ALL_CLEAR_FROM_HERE, "All clear from here!");
		enLanguageMap.put(KEY_FREE_MEMORY_N_APPS_KILLED, " apps killed\n");
		enLanguageMap.put(KEY_FREE_MEMORY_FREED, " freed");
		enLanguageMap.put(KEY_FREE_MEMORY_MEMORY_OPTIMISED, "Memory Optimised!\n");
		enLanguageMap.put(KEY_FREE_MEMORY_OF_MEMORY_FREED, " of memory freed");
		enLanguageMap.put(KEY_WHY_KILL_ME, "Why do you want to get rid of me?");
		enLanguageMap.put(KEY_SHOW_ONLY_WHEN_THE_MEMORY_IS_LOW, "Show only when memory is low");
		enLanguageMap.put(KEY_REMOVE_THE_ROBOT_FORVER, "Remove the robot forever");
		enLanguageMap.put(KEY_KEEP_THE_ROBOT, "Always on the screen");
		enLanguageMap.put(KEY_KILL_ME, "Kill me");
		enLanguageMap.put(KEY_KEEP_ME, "Keep me");
		enLanguageMap.put(KEY_DO_YOU_WANT_TO_KILL_ME, "Do you want to get rid of me?");
		enLanguageMap.put(KEY_ARE_YOU_SURE, "Are you sure?");
		enLanguageMap.put(KEY_YES, "Yes");
		enLanguageMap.put(KEY_NO, "No");
		enLanguageMap.put(KEY_LAUNCH_THE_ROCKET_TO_CLEAN_UP_MEMORY, "%1$s memory occupied, launch rocket immediately to optimize!");
		// The %d placeholder needs an integer, for example String.format(text, 30) gives
		// "Remaining 30 s".
		enLanguageMap.put(KEY_REST_TIME_FORMAT, "Remaining %d s");
		enLanguageMap.put(KEY_POP_TRY_IT, "TRY IT");
		enLanguageMap.put(KEY_POP_PLAY_IT, "PLAY IT!");
	}

	/**
	 * The locale is read on every call, so a change of default language takes effect on the next
	 * lookup; a key missing from the map gives null.
	 */
	public String getString(String enKey) {
		String language = Locale.getDefault().getLanguage();
		if (language.equalsIgnoreCase("zh")) {
			return (String) cnLanguageMap.get(enKey);
		}
		return (String) enLanguageMap.get(enKey);
	}

	/**
	 * Every constant must keep a distinct value, because two equal keys would make the later put
	 * overwrite the earlier text in each map.
	 */
	public static final String KEY_FREE_MEMORY_ALL_CLEAR_FROM_HERE = "All clear from here!";

	public static final String KEY_FREE_MEMORY_N_APPS_KILLED = " apps killed\n";

	public static final String KEY_FREE_MEMORY_FREED = " freed";

	public static final String KEY_FREE_MEMORY_MEMORY_OPTIMISED = "Memory Optimised!\n";

	public static final String KEY_FREE_MEMORY_OF_MEMORY_FREED = " of memory freed";

	public static final String KEY_WHY_KILL_ME = "Why do you want to get rid of me?";

	public static final String KEY_SHOW_ONLY_WHEN_THE_MEMORY_IS_LOW = "Show only when the memory is low";

	public static final String KEY_REMOVE_THE_ROBOT_FORVER = "Remove the robot forver";

	public static final String KEY_KEEP_THE_ROBOT = "Keep the robot";

	public static final String KEY_KILL_ME = "Kill me.";

	public static final String KEY_KEEP_ME = "Keep me!";

	public static final String KEY_DO_YOU_WANT_TO_KILL_ME = "Do you want to get rid of me?";

	public static final String KEY_ARE_YOU_SURE = "Are you sure?";

	public static final String KEY_YES = "Yes";

	public static final String KEY_NO = "No";

	public static final String KEY_LAUNCH_THE_ROCKET_TO_CLEAN_UP_MEMORY = "LAUNCH_THE_ROCKET_TO_CLEAN_UP_MEMORY";

	public static final String KEY_REST_TIME_FORMAT = "rest_time_format";

	public static final String KEY_POP_TRY_IT = "POP_TRY_IT";

	public static final String KEY_POP_PLAY_IT = "POP_PLAY_IT";
}
