package com.priletro.lab.collect.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * Deletes the plain files in the cache dir (camera shots, transcoded uploads). Folders, such
     * as other caches kept there, stay.
     */
    public static void deleteCacheDirFile(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
