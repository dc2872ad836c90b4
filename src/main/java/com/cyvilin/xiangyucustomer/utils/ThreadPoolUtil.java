/*
 * Runs submitted work on one shared cached pool that reuses idle threads and adds threads when all
 * are busy.
 */
package com.cyvilin.xiangyucustomer.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void runOnThread(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
