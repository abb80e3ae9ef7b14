package com.priletro.lab.global.util;

import android.app.Application;

/**
 * Holds the application, so the other utils can reach a context.
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application app) {
        sApplication = app;
    }

    public static Application getApp() {
        return sApplication;
    }
}
