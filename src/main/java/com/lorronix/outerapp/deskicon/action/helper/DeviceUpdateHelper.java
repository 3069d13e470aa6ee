/*
 * Gathers facts about the device and sends them to the server's device path as a POST.
 * handleAction builds a one-off HttpActionRequest whose onPrepareParams collects these facts:
 * model, OS release, locale, screen size and density, Android ID, current time, the SDK info
 * string and the comma-joined installed package names. It copies them into the request parameters,
 * and request then posts them to the server address followed by the DEVICE_UPDATE path.
 * UpdateCallback only logs the outcome, and handleAction returns whatever request returns.
 */
package com.lorronix.outerapp.deskicon.action.helper;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lorronix.http.ResponseCallback;
import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.action.base.ActionHandler;
import com.lorronix.outerapp.action.base.BaseAction;
import com.lorronix.outerapp.action.base.HttpActionRequest;
import com.lorronix.outerapp.deskicon.data.model.DeviceInfo;
import com.lorronix.outerapp.deskicon.server.ServerInfo;
import com.lorronix.outerapp.deskicon.util.JsonParser;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;
import com.lorronix.outerapp.deskicon.util.LorroNixDeviceUtil;
import com.lorronix.outerapp.deskicon.versionmanager.DeskIconVersionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * DEVICE_UPDATE: posts the device's and its apps' facts to the server.
 */
public class DeviceUpdateHelper extends BaseAction implements ActionHandler {
	/**
	 * Log tag shared by the helper and its UpdateCallback.
	 */
	static final String TAG = DeviceUpdateHelper.class.getSimpleName();

	/**
	 * The context is not kept; handleAction is given its own on each call.
	 */
	public DeviceUpdateHelper(Context context) {
		super();
	}

	@Override
	public boolean handleAction(Context context, Action action) {
		// A fresh anonymous request is built on every call, so nothing carries over from one
		// update to the next.
		return new HttpActionRequest(context) {
			@Override
			public boolean onPrepareParams(Context context, JSONObject params) {
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				DeviceInfo device = new DeviceInfo();
				device.setDeviceName(Build.MODEL);
				device.setOsType("Android");
				device.setOsVersion(Build.VERSION.RELEASE);
				// toString joins language and country, e.g. "en_US", while the next line keeps
				// only the country part, "US".
				device.setLanguage(Locale.getDefault().toString());
				device.setCountryCode(Locale.getDefault().getCountry());
				device.setResWidth(metrics.widthPixels);
				device.setResHeight(metrics.heightPixels);
				device.setDensity(metrics.densityDpi);
				device.setUDID(LorroNixDeviceUtil.getUDID(context));
				// Milliseconds since the epoch when the parameters are prepared, not when the
				// server answers.
				device.setUDTime(System.currentTimeMillis());
				device.setIntegratedSDKInfo(DeskIconVersionManager.getSDKInfoStr());
				device.setInstalledApps(LorroNixDeviceUtil.getAllAppPackageNames(context));
				try {
					// The DeviceInfo is turned into JSON text by JsonParser and parsed back, so
					// that each of its fields can be copied into params under its own key.
					JSONObject json = new JSONObject(JsonParser.toJson(device));
					// put replaces any value params already holds under the same key.
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						params.put(key, json.get(key));
					}
					return true;
				} catch (JSONException e) {
					LogFileUtil.e(TAG, e);
					return false;
				}
			}
		}.request(context, HttpActionRequest.METHOD_POST, ServerInfo.getAbTestingServerAddressEnum().getAddress()
				+ ServerInfo.ServerInterfaceEnum.DEVICE_UPDATE.getInterfaceUrl(), new UpdateCallback());
	}

	/**
	 * Static, so it holds no reference to the helper; neither method does more than log.
	 */
	static class UpdateCallback implements ResponseCallback {
		private static final long serialVersionUID = 1L;

		public void onSuccess(Context context, int requestId, String response) {
			LogFileUtil.i(TAG, "device update sent");
		}

		public void onFailure(Context context, int requestId, String error) {
			// Only the request id is logged; the error text is dropped.
			LogFileUtil.w(TAG, "device update failed: " + requestId);
		}
	}
}
