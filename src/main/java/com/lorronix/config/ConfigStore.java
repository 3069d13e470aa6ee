/*
 * Singleton that reads and writes string settings in private shared preferences files.
 */
package com.lorronix.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorronix.app.LorronixApplication;

/**
 * Named key/value files of the SDK, kept in the app's shared preferences.
 */
public class ConfigStore {
	private static final ConfigStore instance = new ConfigStore();

	public static ConfigStore getInstance() {
		return instance;
	}

	private SharedPreferences prefs(String file) {
		// The preferences are looked up on every call from LorronixApplication's context, so the
		// SDK context must already be set.
		return LorronixApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public void putString(String file, String key, String value) {
		// commit writes to disk before returning, so the value is saved once this method ends.
		prefs(file).edit().putString(key, value).commit();
	}

	public String getValue(String file, String key, String def) {
		// Returns def when the key has never been written.
		return prefs(file).getString(key, def);
	}
}
