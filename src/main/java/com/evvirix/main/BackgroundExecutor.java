/*
 * Runs tasks off the main thread on one shared cached thread pool, which reuses idle threads and
 * creates new ones when needed.
 */
package com.evvirix.main;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class BackgroundExecutor {
    private static ExecutorService executor = Executors.newCachedThreadPool();
    public static void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (NullPointerException e) { }
    }
}
