/*
 * Handles the CONFIG_PULL action by sending a GET to the A/B testing server's config interface and
 * storing the JSON reply through the two data containers. handleAction returns whatever the
 * request returns, and the reply arrives later in ConfigCallback.
 */
package com.lorronix.outerapp.deskicon.action.helper;

import android.content.Context;

import com.lorronix.http.ResponseCallback;
import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.action.base.ActionHandler;
import com.lorronix.outerapp.action.base.BaseAction;
import com.lorronix.outerapp.action.base.HttpActionRequest;
import com.lorronix.outerapp.deskicon.data.PrivateDataContainer;
import com.lorronix.outerapp.deskicon.data.PublicDataContainer;
import com.lorronix.outerapp.deskicon.server.ServerInfo;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CONFIG_PULL: fetches the desk icon's configuration (the pop ad's size, show time and display
 * interval, the first-install display delay and the system switch) and keeps what it names.
 */
public class ConfigPullHelper extends BaseAction implements ActionHandler {
	static final String TAG = ConfigPullHelper.class.getSimpleName();

	public ConfigPullHelper(Context context) {
		// The context is not kept; handleAction receives its own.
		super();
	}

	@Override
	public boolean handleAction(Context context, Action action) {
		return new HttpActionRequest(context) {
			@Override
			public boolean onPrepareParams(Context context, JSONObject params) {
				// Adds no parameters and lets the request go ahead.
				return true;
			}
		}.request(context, HttpActionRequest.METHOD_GET, ServerInfo.getAbTestingServerAddressEnum().getAddress()
				+ ServerInfo.ServerInterfaceEnum.CONFIG_PULL.getInterfaceUrl(), new ConfigCallback());
	}

	static class ConfigCallback implements ResponseCallback {
		private static final long serialVersionUID = 1L;

		public void onSuccess(Context context, int requestId, String response) {
			try {
				JSONObject config = new JSONObject(response);
				// Each key is optional; a missing key leaves its stored value unchanged.
				if (config.has("popAdSize")) {
					PrivateDataContainer.setPopAdSize(context, config.getString("popAdSize"));
				}
				if (config.has("popAdShowDuration")) {
					PrivateDataContainer.setPopAdShowDuration(context, config.getInt("popAdShowDuration"));
				}
				if (config.has("popAdDisplayInterval")) {
					PrivateDataContainer.setPopAdDisplayInterval(context, config.getInt("popAdDisplayInterval"));
				}
				if (config.has("firstInstallDisplayDelay")) {
					PublicDataContainer.saveFirstInstallDisplayDelay(config.getInt("firstInstallDisplayDelay"));
				}
				if (config.has("systemEnableFlag")) {
					PublicDataContainer.saveSystemEnableFlag(config.getBoolean("systemEnableFlag"));
				}
			} catch (JSONException e) {
				LogFileUtil.e(TAG, e);
			}
		}

		public void onFailure(Context context, int requestId, String error) {
			// Only the request id is logged, and the stored settings stay as they were.
			LogFileUtil.w(TAG, "config pull failed: " + requestId);
		}
	}
}
