/*
 * Refresh job that runs only when the network is available. It syncs the app wall and pop ad data
 * through ResourceCacher, then notifies AppWallManager or reloads PopAdManager's local data.
 * Afterwards it records the refresh time and prunes the cache through updateCacheIndex. When
 * offline it only logs, so neither the timestamp nor the cache is touched.
 */
package com.lorronix.resource;

import com.lorronix.SDKUtils;
import com.lorronix.appwall.AppWallManager;
import com.lorronix.popad.PopAdManager;
import com.lorronix.config.ConfigKeys;
import com.lorronix.config.ConfigStore;
import com.lorronix.util.AdLogger;

import java.util.Date;

class RefreshRunnable implements Runnable {
    @Override
    public void run() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.log(CacheConstants.logTag, "Arrived the refresh Ad data's time in InAppSDK:" + new Date(currentTimeMillis).toGMTString());
        if (!SDKUtils.isNetWorkable()) {
            AdLogger.log(CacheConstants.logTag, "But the network is disable.");
        } else {
            RequestStatus status = null;
            ResourceInfo resourceInfo = null;
            if (ResourceCacher.cacheEnabled) {
                resourceInfo = ResourceCacher.syncAppWall();
                status = resourceInfo.getRequestStatus();
                // App wall listeners are told about success, no-update and empty-server results;
                // other statuses are not posted.
                if (status == RequestStatus.REQUEST_SUCCESS || status == RequestStatus.REQUEST_SUCCESS_NO_NEED_TO_UPDATE || status == RequestStatus.EXCEPTION_CODE_DID_NOT_GET_ANYTHING_ABOUT_AD_FROM_SERVER) {
                    AppWallManager.postRefreshResult(status);
                }
            }
            // Because of the short-circuit, syncPopAd runs only when networkEnabled is set. Only a
            // full REQUEST_SUCCESS reloads the in-memory pop data.
            if (ResourceCacher.networkEnabled && (status = ResourceCacher.syncPopAd().getRequestStatus()) == RequestStatus.REQUEST_SUCCESS) {
                PopAdManager.loadLocalData();
                AdLogger.log(CacheConstants.logTag, "刷新内存Pop数据");
            }

            // The value is stored as a decimal string of epoch milliseconds.
            ConfigStore.getInstance().putString(ConfigKeys.SETTINGS_FILE, "KEY_LAST_REFRESH_TIME", currentTimeMillis + "");
            AdLogger.log(CacheConstants.logTag, "Record the refresh time: " + currentTimeMillis);

            ResourceCacher.updateCacheIndex();
            AdLogger.log(CacheConstants.logTag, "All unnecessary files has be removed!");
        }
    }
}
