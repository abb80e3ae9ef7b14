/*
 * Formats a byte count with a binary unit from B up to TB.
 */
package com.priletro.lab.global.util;

import java.math.BigDecimal;

/**
 * Byte counts as text.
 */
public class ClearCacheUtil {

    /**
     * e.g. 512 gives "512B", 1536 gives "1.50KB", 3145728 gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return (long) size + units[0];
        }
        int unit = 0;
        // Divides by 1024 per step and stops at TB, so 2048 TB still prints as 2048.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
