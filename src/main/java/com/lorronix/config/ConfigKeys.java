/*
 * Holds the SDK's setting names and its readiness check.
 */
package com.lorronix.config;

import com.lorronix.app.LorronixApplication;

/**
 * Names of the SDK's settings.
 */
public class ConfigKeys {
	public static final String SETTINGS_FILE = "lorronix_settings";
	/**
	 * The host app's lorronix id, kept from its start.
	 */
	public static final String LORRONIX_ID = "lorronix_id";

	/**
	 * @return whether ads may show: the SDK has been initialized
	 */
	public static boolean isEnabled() {
		// True once LorronixApplication holds a context; nothing else is checked.
		return LorronixApplication.getContext() != null;
	}
}
