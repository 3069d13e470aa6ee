/*
 * Plain record of a scheduled action, saved and reloaded by ContextActionManager.
 */
package com.lorronix.outerapp.action;

/**
 * A piece of work for a handler: which handler, which action, and how long after it was
 * scheduled it is due.
 */
public class Action {
	public String mHandler;
	String mAction;
	/** seconds */
	long mDelay;
	/** when it was scheduled, in ms */
	long mInit = System.currentTimeMillis();

	public Action(String handler, String action) {
		mHandler = handler;
		mAction = action;
	}

	/**
	 * Returns this, so the delay can be set in the same expression as the constructor.
	 */
	public Action setDelay(long seconds) {
		mDelay = seconds;
		return this;
	}

	public long getDelay() {
		return mDelay;
	}

	public long getInit() {
		return mInit;
	}

	public String getAction() {
		return mAction;
	}

	@Override
	public String toString() {
		return mHandler + "/" + mAction + " delay " + mDelay + "s from " + mInit;
	}
}
