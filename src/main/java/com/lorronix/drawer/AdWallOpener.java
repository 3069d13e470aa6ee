/*
 * Runs when the drawer opens. It clears the red-dot flag in the cached app wall config, switches
 * the handle to the normal icon and marks the wall as shown; when the device is online, it also
 * starts a background prefetch.
 */
package com.lorronix.drawer;

import android.app.Activity;

import com.lorronix.SDKUtils;
import com.lorronix.resource.ResourceCacher;
import com.lorronix.resource.ResourceType;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

final class AdWallOpener implements OnTriggerListener
{
    final Activity activity;

    AdWallOpener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTrigger()
    {
        JSONObject config = ResourceCacher.readJson(ResourceType.AD_APP_WALL);

        try
        {
            config.put("Is_Show_Red_point_Next_Time", false);

            ResourceCacher.saveJson(ResourceType.AD_APP_WALL, config);
        } catch (JSONException ex)
        {
            ex.printStackTrace();
        }

        // createIcon reads DrawerManager's static activity and icon settings, so createLayout must
        // have run first.
        DrawerManager.setHandleBitmap(DrawerManager.createIcon(false));
        DrawerManager.adWallShown = true;

        if (SDKUtils.isConnect(activity))
        {
            try
            {
                // AsyncTask's executor throws RejectedExecutionException when it refuses the task,
                // and the prefetch is then skipped.
                new PrefetchTask(new DrawerManager()).execute();
            } catch (RejectedExecutionException ignored)
            {
            }
        }
    }
}
