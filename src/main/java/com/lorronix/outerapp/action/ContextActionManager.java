/*
 * In-memory list of pending actions, mirrored to the subclass's store as JSON. setCachedData loads
 * the list, updateAction and deleteAction change it and rewrite the whole store, and
 * queryAllActions hands out a copy. The methods that touch the list are synchronized on the
 * manager. Two actions count as the same when both the handler and the action names match.
 */
package com.lorronix.outerapp.action;

import android.content.Context;
import android.text.TextUtils;

import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the pending actions, one per handler and action name, stored as a JSON array through
 * the subclass's readDataFromLocal and saveDataToLocal.
 */
public abstract class ContextActionManager extends Handlers {
	private final List<Action> actions = new ArrayList<Action>();

	public ContextActionManager(Context context) {
		super(context);
	}

	public abstract void dispatchAction(Context context, Action action);

	public abstract void handleAction(Context context, Action action);

	/**
	 * Reloads the pending actions from the store.
	 */
	public synchronized void setCachedData(Context context) {
		// The list is cleared first, so an empty or absent store leaves no actions.
		actions.clear();
		String data = readDataFromLocal(context);
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Action action = new Action(item.getString("handler"), item.getString("action"));
				action.mDelay = item.getLong("delay");
				action.mInit = item.getLong("init");
				actions.add(action);
			}
		} catch (JSONException e) {
			LogFileUtil.e("ContextActionManager", e);
		}
	}

	private void save(Context context) {
		JSONArray array = new JSONArray();
		try {
			for (Action action : actions) {
				array.put(new JSONObject().put("handler", action.mHandler).put("action", action.mAction)
						.put("delay", action.mDelay).put("init", action.mInit));
			}
		} catch (JSONException e) {
			LogFileUtil.e("ContextActionManager", e);
		}
		saveDataToLocal(context, array.toString());
	}

	private int indexOf(Action action) {
		for (int i = 0; i < actions.size(); i++) {
			Action item = actions.get(i);
			if (item.mHandler.equals(action.mHandler) && item.mAction.equals(action.mAction)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Schedules the action from now, in place of one of the same name.
	 */
	public synchronized void updateAction(Context context, Action action) {
		// The delay counts from this call, not from when the Action was created.
		action.mInit = System.currentTimeMillis();
		int index = indexOf(action);
		if (index < 0) {
			actions.add(action);
		} else {
			// The match is replaced in place and keeps its position in the list.
			actions.set(index, action);
		}
		save(context);
	}

	public synchronized void deleteAction(Context context, Action action) {
		int index = indexOf(action);
		if (index >= 0) {
			actions.remove(index);
			// The store is rewritten only when something was removed.
			save(context);
		}
	}

	/**
	 * @return a copy of the pending actions
	 */
	public synchronized List<Action> queryAllActions(Context context) {
		// A new list holding the same Action objects, so changes to those objects reach the
		// manager's list too.
		return new ArrayList<Action>(actions);
	}
}
