/*
 * Batch task that runs each ResourceInfo through ResourceCacher.performRequest and then
 * ResourceLoader.load, in list order, on a worker thread. It gathers the results in a map keyed by
 * download URL and hands the map to the DataCallback once. That happens from the worker, or from
 * the main thread when notifyLater is set.
 */
package com.lorronix.resource;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

class ResourceLoadTask extends MainThreadTask {

    private List resources;
    private boolean notifyLater;
    private DataCallback callback;
    private Map results = new HashMap();

    public ResourceLoadTask(List resources, DataCallback callback,
                            boolean notifyLater) {
        super();
        this.resources = resources;
        this.callback = callback;
        this.notifyLater = notifyLater;
    }

    /**
     * The map is cleared as soon as onDataLoaded returns, so the callback must copy whatever it
     * keeps. Nulling callback makes any later call do nothing.
     */
    private void invokeCallback() {
        if (callback != null) {
            callback.onDataLoaded(results);
            results.clear();
            results = null;
            callback = null;
        }
    }

    protected void onBackground() {
        try {
            ResourceInfo resourceInfo = null;
            for (Iterator iterator = resources.iterator(); iterator.hasNext(); ) {
                resourceInfo = (ResourceInfo) iterator.next();
                ResourceCacher.performRequest(resourceInfo);
                ResourceLoader.load(resourceInfo);
                // Resources sharing a download URL overwrite each other, so only the last one
                // reaches the callback.
                results.put(resourceInfo.getDownloadUrl(), resourceInfo);
                Log.d(CacheConstants.logTag, resourceInfo.toJson());
                Log.d(CacheConstants.logTag, resourceInfo.propertiesToJson());
            }// End of for
            if (!notifyLater) {
                invokeCallback();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }// End of onBackground()

    protected void onMainThread() {
        if (notifyLater) {
            invokeCallback();
        }// End of if (notifyLater)
    }// End of onMainThread()
}
