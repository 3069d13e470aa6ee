package com.lorronix.ad;

import java.util.Objects;
import java.util.TimerTask;

final class AdFetchTimerTask extends TimerTask
{
    @Override
    public void run()
    {
        // Runs on the Timer thread; each tick starts a new fetch task.
        new AdFetchTask(Objects.requireNonNull(new AdListCache())).execute();
    }
}
