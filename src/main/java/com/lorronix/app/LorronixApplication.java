/*
 * One static context shared across the SDK; getInstance and getContext return the same value.
 */
package com.lorronix.app;

import android.content.Context;

/**
 * Holds the host application's context for the parts of the SDK that have none of their own.
 */
public class LorronixApplication {
	private static Context context;

	public static void initialize(Context ctx) {
		if (ctx != null) {
			// The application context is kept so that no activity is held; a null argument leaves
			// the earlier context in place.
			context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		}
	}

	/**
	 * @return the application context, or null before {@link #initialize(Context)}
	 */
	public static Context getInstance() {
		return context;
	}

	public static Context getContext() {
		return context;
	}
}
