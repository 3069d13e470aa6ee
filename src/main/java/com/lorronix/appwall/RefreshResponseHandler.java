/*
 * Reacts to a finished app wall fetch: it updates the click handler's cache from the cached
 * content, then redraws and shows the drawer handle.
 */
package com.lorronix.appwall;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;

import com.lorronix.AdClickHandler;
import com.lorronix.app.LorronixApplication;
import com.lorronix.util.AdLogger;
import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceCallback;
import com.lorronix.resource.ResourceInfo;
import com.lorronix.resource.ResourceType;
import com.lorronix.drawer.DrawerManager;

final class RefreshResponseHandler implements ResourceCallback {

	@Override
	public void onResourceReady(ResourceInfo info) {
		// Only ad resources are handled; anything else leaves the handle as it is.
		if (!info.isAdResource())
			return;

		String content = ResourceCacher.getAppWallContent();
		if (!TextUtils.isEmpty(content)) {
			AdClickHandler.getInstance(LorronixApplication.getInstance()).getAppWallCache().update(content);
			AdLogger.log("AppWall", "The new ad of app wall data's MD5 is: " + ResourceCacher.getAppWallMd5());
			boolean showRedPoint = false;
			try {
				// A missing or non-boolean flag throws JSONException, and the catch then defaults
				// to showing the red point.
				showRedPoint = ResourceCacher.readJson(ResourceType.AD_APP_WALL).getBoolean("Is_Show_Red_point_Next_Time");
			} catch (JSONException e) {
				e.printStackTrace();
				showRedPoint = true;
			}
			// As in AppWallManager, the red point also requires that the wall has not been shown
			// yet.
			DrawerManager.setHandleBitmap(
					DrawerManager.createIcon(!DrawerManager.adWallShown && showRedPoint));
			DrawerManager.getDrawer().setVisibility(View.VISIBLE);
		}
	}
}
