/*
 * Holds the ad list shared by the ad views and keeps it refreshed: startTimer runs
 * AdFetchTimerTask at once and then periodically, and each run replaces adList through
 * AdFetchTask.
 */
package com.lorronix.ad;

import android.content.Context;

import com.lorronix.AdClickHandler;

import java.util.List;
import java.util.Timer;

public class AdListCache
{
    /**
     * Null until the first fetch succeeds, and getAdList returns it as it is, so callers must
     * expect null.
     */
    static List adList = null;
    private static long timerInterval = -1;

    /**
     * @return cached ad list
     */
    public static List getAdList(Context ctx)
    {
        return adList;
    }

    public static void setTimerInterval(long interval)
    {
        timerInterval = interval;
    }

    public static void openAd(Context ctx, String adId)
    {
        try
        {
            AdClickHandler.handleClick(ctx, adId, getAdList(ctx));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The timerStarted flag on the AdClickHandler instance stops a second timer from being
     * scheduled. The period is 4 hours (14,400,000 ms) unless setTimerInterval ran first; later
     * changes do not reach a running timer.
     */
    public static void startTimer(Context ctx)
    {
        if (!AdClickHandler.getInstance(ctx).timerStarted)
        {
            new Timer().schedule(
                    new AdFetchTimerTask(), 0,
                    timerInterval == -1 ? (4 * 60 * 60 * 1000) : timerInterval
            );
            AdClickHandler.getInstance(ctx).timerStarted = true;
        }
    }
}
