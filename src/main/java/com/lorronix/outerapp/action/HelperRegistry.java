/*
 * Maps action names to helper classes by position in two parallel arrays and creates the helpers
 * by reflection.
 */
package com.lorronix.outerapp.action;

import android.content.Context;

import com.lorronix.outerapp.action.base.ActionHandler;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

/**
 * Finds an action's helper: the class named at the action's position in the two arrays, made
 * with its (Context) constructor.
 */
public abstract class HelperRegistry {
	private final Context context;

	public HelperRegistry(Context context) {
		this.context = context;
	}

	public abstract String[] getHelperActionArray();

	public abstract String[] getHelperClassNameArray();

	/**
	 * @return the helper, or null for an unknown action
	 */
	public ActionHandler interpretHelper(String actionName) {
		String[] actions = getHelperActionArray();
		for (int i = 0; i < actions.length; i++) {
			// A null name matches nothing, so the method returns null.
			if (actions[i].equals(actionName)) {
				try {
					return (ActionHandler) Class.forName(getHelperClassNameArray()[i]).getConstructor(Context.class)
							.newInstance(context);
				} catch (Exception e) {
					// A missing class, a missing (Context) constructor or a class that is not an
					// ActionHandler is logged, and the search goes on, so a later duplicate name
					// can still match.
					LogFileUtil.e("HelperRegistry", e);
				}
			}
		}
		return null;
	}
}
