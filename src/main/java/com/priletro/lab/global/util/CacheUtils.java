/*
 * Lazily created singleton that stores each string as a UTF-8 file named by its key inside the
 * CacheConstant.CACHE_NAME folder of the app cache directory. put writes the file and getString
 * reads it back through FileUtils.readText. Utils.init must have run before the first getInstance.
 */
package com.priletro.lab.global.util;

import android.util.Log;

import com.priletro.lab.global.constant.CacheConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small string cache: one file per key in the app's cache directory.
 */
public class CacheUtils {

    private static final String TAG = "CacheUtils";

    private static CacheUtils sInstance;

    private File cacheDir;

    private CacheUtils() {
        cacheDir = new File(Utils.getApp().getCacheDir(), CacheConstant.CACHE_NAME);
        // The result of mkdirs is not checked; if the folder is missing, put logs the IOException
        // and stores nothing.
        cacheDir.mkdirs();
    }

    public static synchronized CacheUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CacheUtils();
        }
        return sInstance;
    }

    public void put(String key, String value) {
        // FileOutputStream truncates an existing file, so a second put under the same key replaces
        // the old value.
        try (OutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "put " + key, e);
        }
    }

    /**
     * Returns null when nothing is cached under the key.
     */
    public String getString(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            return FileUtils.readText(new FileInputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "getString " + key, e);
            return null;
        }
    }
}
