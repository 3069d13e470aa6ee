/*
 * Saves two ad rotation positions as decimal strings in the SDK settings file through ConfigStore.
 */
package com.lorronix.config;

/**
 * The persisted rotation positions: one for the mini ad, one for the pop ad.
 */
public class AdIndexStore {
	private static final String MINI_INDEX = "mini_ad_index";
	private static final String POP_INDEX = "pop_ad_index";

	private static int read(String key, int def) {
		// Goes through ConfigStore, so it needs the SDK context. The default is passed as text and
		// parsed back, so after storeIndex(3) the next read returns 3.
		return Integer.parseInt(ConfigStore.getInstance().getValue(ConfigKeys.SETTINGS_FILE, key, String.valueOf(def)));
	}

	private static void write(String key, int index) {
		ConfigStore.getInstance().putString(ConfigKeys.SETTINGS_FILE, key, String.valueOf(index));
	}

	/**
	 * @return the last shown mini ad, or -1 when none was shown
	 */
	public static int getStoredIndex() {
		return read(MINI_INDEX, -1);
	}

	public static void storeIndex(int index) {
		write(MINI_INDEX, index);
	}

	/**
	 * @return the next pop ad to show
	 */
	public static int getIndex() {
		return read(POP_INDEX, 0);
	}

	public static void setIndex(int index) {
		write(POP_INDEX, index);
	}
}
