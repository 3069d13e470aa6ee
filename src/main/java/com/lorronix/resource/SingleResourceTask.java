package com.lorronix.resource;

import com.lorronix.util.AdLogger;

import org.json.JSONException;

/**
 * With notifyLater set, the callback runs on the main thread. Otherwise it runs on the worker
 * thread right after loading.
 */
class SingleResourceTask extends MainThreadTask
{

    private ResourceInfo resource;
    private boolean notifyLater;
    private ResourceCallback callback;

    public SingleResourceTask(ResourceInfo resourceInfo, ResourceCallback callback, boolean notifyLater)
    {
        super();
        this.resource = resourceInfo;
        this.callback = callback;
        this.notifyLater = notifyLater;
    }

    /**
     * The resource is handed on before it is logged, so a logging failure can't withhold it.
     */
    private void invokeCallback()
    {
        try
        {
            if (callback != null)
            {
                callback.onResourceReady(resource);
                AdLogger.log(CacheConstants.logTag, resource.toJson());
                AdLogger.log(CacheConstants.logTag, resource.propertiesToJson());
                // Clearing these references ensures the callback fires at most once.
                callback = null;
                resource = null;
            }// End of if (callback!=null)
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    protected void onBackground()
    {
        ResourceCacher.performRequest(resource);
        ResourceLoader.load(resource);
        if (!notifyLater)
        {
            invokeCallback();
        }// End of if (!notifyLater)
    }// End of onBackground()

    protected void onMainThread()
    {
        if (notifyLater)
        {
            invokeCallback();
        }// End of if (notifyLater)
    }// End of onMainThread()
}// End of SingleResourceTask
