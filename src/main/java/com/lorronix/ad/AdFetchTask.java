/*
 * Fetches the ad list in the background and swaps it into the static AdListCache.adList; the
 * Boolean result tells whether a non-empty response was parsed.
 */
package com.lorronix.ad;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorronix.AdClickHandler;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

class AdFetchTask extends AsyncTask<Void, Void, Boolean>
{
    final AdListCache owner;

    AdFetchTask(AdListCache owner)
    {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = false;

        try
        {
            AdsRequest req = new AdsRequest();
            String adsData = req.execute();

            if (!TextUtils.isEmpty(adsData))
            {
                // The whole list is replaced in one assignment, so readers see either the old list
                // or the new one. An empty or null response skips this and keeps the previous
                // list.
                AdListCache.adList = AdClickHandler.parseAds(new ByteArrayInputStream(adsData.getBytes("UTF-8")));
                result = true;
            }
        } catch (UnsupportedEncodingException ex)
        {
            ex.printStackTrace();
        }

        return result;
    }
}
