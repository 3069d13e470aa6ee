/*
 * No-op store: reads return null, which ContextActionManager treats as empty, and saves are
 * discarded.
 */
package com.lorronix.outerapp.action;

import android.content.Context;

/**
 * Base of the action stores: a subclass keeps its actions' text in a file of its own by
 * overriding the two methods; this base keeps none.
 */
public class Handlers {

	public Handlers(Context context) {
	}

	public String readDataFromLocal(Context context) {
		return null;
	}

	public void saveDataToLocal(Context context, String data) {
	}
}
