/*
 * Timer job that starts a fresh AdFetchTask on each scheduled run.
 */
package com.lorronix.ad;

import java.util.TimerTask;

final class AdFetchTimerTask extends TimerTask
{
    @Override
    public void run()
    {
        new AdFetchTask(new AdListCache()).execute();
    }
}
