package com.priletro.lab.global.util;

import android.content.pm.PackageManager;

/**
 * Facts about this app's package.
 */
public class AppUtils {

    /**
     * The versionCode of the installed app, or -1 when it cannot be read.
     */
    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
