/*
 * Opens the ad at a fixed slot index when its view is clicked, looking up the ad id in the shared
 * cached list at click time.
 */
package com.lorronix.ad;

import android.content.Context;
import android.view.View;

import com.lorronix.AdInfo;

public final class AdClickListener implements View.OnClickListener
{
    final AdIconView owner;
    int index = 0;
    Context context;

    public AdClickListener(AdIconView adIconView, Context ctx, int index)
    {
        this.owner = adIconView;
        this.index = index;
        this.context = ctx;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // A null list or an index past the end of the list throws here, and the catch below
            // only prints it.
            String adId = ((AdInfo) AdListCache.getAdList(context).get(index)).getAdId();
            AdListCache.openAd(context, adId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
