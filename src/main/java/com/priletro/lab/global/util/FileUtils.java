package com.priletro.lab.global.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files bundled with the app.
 */
public class FileUtils {

    /**
     * Returns the text of the given file in assets, or "" when it cannot be read.
     */
    public static String getJson(String fileName) {
        try {
            return readText(Utils.getApp().getAssets().open(fileName));
        } catch (IOException e) {
            Log.e("FileUtils", "getJson " + fileName, e);
            return "";
        }
    }

    /**
     * The UTF-8 text of the stream, which is closed after.
     */
    static String readText(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
