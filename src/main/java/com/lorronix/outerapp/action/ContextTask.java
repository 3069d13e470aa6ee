/*
 * AsyncTask with string arguments and a Boolean result that keeps its context for the task's whole
 * life.
 */
package com.lorronix.outerapp.action;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that keeps the context it was made with.
 */
public abstract class ContextTask extends AsyncTask<String, Void, Boolean> {
	protected final Context mContext;

	public ContextTask(Context context) {
		mContext = context;
	}
}
