/*
 * Runnable posted to the main thread that calls its task's onMainThread.
 */
package com.lorronix.resource;

class MainThreadCallback implements Runnable {
    final MainThreadTask task;

    MainThreadCallback(MainThreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.onMainThread();
    }
}
