/*
 * Lazily created singleton that checks stored desk icon actions against the clock and hands those
 * that are due back to DeskIconActionDispatcher for handling. Calling destory drops the instance,
 * so the next initialise call builds a new one.
 */
package com.lorronix.outerapp.deskicon.util;

import android.content.Context;

import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.deskicon.action.DeskIconActionDispatcher;

import java.util.List;

public class TimeUtil {
    private static final String TAG = TimeUtil.class.getSimpleName() ;

    private static TimeUtil mInstance = null ;
    private static final long ONE_MINUTE = 60 * 1000L ;
    private static final long DEVIATION_VALUE = 10 * 1000L ;

    private TimeUtil() {}

    public synchronized static TimeUtil initialise() {
        if (null == mInstance) {
            mInstance = new TimeUtil() ;
        }

        return mInstance ;
    }

    public long currentTime() {
        return System.currentTimeMillis() ;
    }

    public void destory() {
        mInstance = null ;
    }

    public void wakeUpToWork(Context context) {
        long currentTime = currentTime() ;
        List<Action> actions = DeskIconActionDispatcher.getInstance(context).queryAllActions(context) ;
        for (Action action : actions) {
            // Milliseconds until the action's scheduled time: init plus delay seconds, minus now.
            // For example, init 5 s ago with a 12 s delay gives 7000.
            long deviation = action.getInit() + action.getDelay() * 1000L - currentTime ;
            LogFileUtil.i(TAG, action.toString() + " deviation " + deviation) ;
            // Fires when the scheduled time is less than 10 s ahead or already past (7000
            // qualifies), or when init lies more than a minute in the future.
            if (deviation < -ONE_MINUTE || deviation < DEVIATION_VALUE || action.getInit() - ONE_MINUTE > currentTime) {
                DeskIconActionDispatcher.getInstance(context).handleAction(context,action) ;
            }
        }
    }


}
