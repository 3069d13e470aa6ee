/*
 * Two-phase task: run calls onBackground on the calling thread, then posts onMainThread to the
 * front of the main looper's queue, ahead of already pending messages.
 */
package com.lorronix.resource;

import android.os.Handler;
import android.os.Looper;

abstract class MainThreadTask implements Runnable {
    private Handler mainHandler;

    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected abstract void onMainThread();

    protected abstract void onBackground();

    public void run() {
        // 同步
        onBackground();
        // 主线程回调
        mainHandler.postAtFrontOfQueue(new MainThreadCallback(MainThreadTask.this));
    }
}
