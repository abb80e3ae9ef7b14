/*
 * Reads the display width in pixels from the application's resources.
 */
package com.priletro.lab.global.util;

/**
 * Screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }
}
