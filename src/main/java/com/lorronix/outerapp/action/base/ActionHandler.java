/*
 * Contract for a helper that carries out one action; returning true lets the dispatcher delete the
 * stored action.
 */
package com.lorronix.outerapp.action.base;

import android.content.Context;

import com.lorronix.outerapp.action.Action;

public interface ActionHandler {
	public abstract boolean handleAction(Context context, Action action);
}
