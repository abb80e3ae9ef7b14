/*
 * A singleton that init installs as the process-wide default uncaught-exception handler. Each
 * crash is logged with the package and thread name, then handed to whichever handler was the
 * default before init; that handler decides what happens to the process.
 */
package com.priletro.lab.global.app;

import android.content.Context;
import android.util.Log;

/**
 * Uncaught-exception handler that logs the crash and passes it on to the handler set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler sInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private Context mContext;

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Holds the application context, so a handler that lives as long as the process keeps no
        // activity alive.
        mContext = context.getApplicationContext();
        // The previous handler is read before the replacement; read afterwards it would be this
        // object and the call below would recurse.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, mContext.getPackageName() + " crashed in thread " + thread.getName(), ex);
        // With no earlier handler, the crash is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
