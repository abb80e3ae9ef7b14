/*
 * init wraps the current default uncaught exception handler. Each uncaught throwable is logged
 * with its thread name, then passed on to the handler captured at init time, if one existed.
 */
package com.priletro.lab.global.util;

import android.util.Log;

/**
 * Logs uncaught exceptions, then hands them to the handler that was set before.
 */
public class CrashUtils {

    private static final String TAG = "CrashUtils";

    public static void init() {
        // Captured before it is replaced, so calling init twice chains a second logger in front of
        // the first.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "Uncaught exception in thread " + t.getName(), e);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }
}
