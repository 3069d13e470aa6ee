/*
 * Three lazily created fixed-size executors: a default pool of two threads, a batch pool of five
 * and a secondary pool of two. Each execute call first checks its pool and builds a new one when
 * none exists or the old one is shut down or terminated. A pool shut down elsewhere is therefore
 * replaced instead of rejecting the task.
 */
package com.lorronix.resource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThreadPools {

    private static ExecutorService defaultPool;

    private static void ensureDefaultPool() {
        if (defaultPool == null || defaultPool.isShutdown() || defaultPool.isTerminated()) {
            defaultPool = Executors.newFixedThreadPool(2);
        }
    }

    public static void executeDefault(Runnable r) {
        ensureDefaultPool();
        defaultPool.execute(r);
    }

    private static ExecutorService batchPool;

    private static void ensureBatchPool() {
        if (batchPool == null || batchPool.isShutdown() || batchPool.isTerminated()) {
            batchPool = Executors.newFixedThreadPool(5);
        }
    }

    public static void executeBatch(Runnable r) {
        ensureBatchPool();
        batchPool.execute(r);
    }

    private static ExecutorService secondaryPool;

    private static void ensureSecondaryPool() {
        if (secondaryPool == null || secondaryPool.isShutdown() || secondaryPool.isTerminated()) {
            secondaryPool = Executors.newFixedThreadPool(2);
        }
    }

    protected static void executeSecondary(Runnable r) {
        ensureSecondaryPool();
        secondaryPool.execute(r);
    }
}
