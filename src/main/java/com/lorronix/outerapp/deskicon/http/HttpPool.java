/*
 * Holds two lazily created thread pools, a single-thread common pool and a five-thread urgent
 * pool. Each submit first checks its pool and creates a new one if none exists or the old one was
 * shut down or terminated.
 */
package com.lorronix.outerapp.deskicon.http;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpPool {
    private static ExecutorService commonExecutorService;
    private static ExecutorService urgentExecutorService;

    /**
     * With one thread, common tasks run one at a time in the order they were queued.
     */
    private static void checkCommonExecutorService() {
        if (commonExecutorService == null || commonExecutorService.isShutdown()
                || commonExecutorService.isTerminated()) {
            commonExecutorService = Executors.newFixedThreadPool(1);
        }
    }

    private static void checkUrgentExecutorService() {
        if (urgentExecutorService == null || urgentExecutorService.isShutdown()
                || urgentExecutorService.isTerminated()) {
            urgentExecutorService = Executors.newFixedThreadPool(5);
        }
    }

    public static Future execute(Callable command) {
        checkCommonExecutorService();
        return commonExecutorService.submit(command);
    }

    public static void execute(Runnable command) {
        checkCommonExecutorService();
        commonExecutorService.execute(command);
    }

    public static Future executeUrgent(Callable command) {
        checkUrgentExecutorService();
        return urgentExecutorService.submit(command);
    }

    /**
     * Unlike the other submit methods this one is an instance method, so it needs an HttpPool
     * object.
     */
    public void executeUrgent(Runnable command) {
        checkUrgentExecutorService();
        urgentExecutorService.execute(command);
    }
}
