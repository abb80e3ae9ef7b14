package com.priletro.lab.global.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads files bundled with the app.
 */
public class FileUtils {

    /**
     * Returns the text of the given file in assets, or "" when it cannot be read.
     */
    public static String getJson(String fileName) {
        StringBuilder builder = new StringBuilder();
        try (Reader reader = new InputStreamReader(Utils.getApp().getAssets().open(fileName), "UTF-8")) {
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("FileUtils", "getJson " + fileName, e);
            return "";
        }
        return builder.toString();
    }
}
