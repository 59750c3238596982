package com.ixnevik.library.core.util;

import java.util.Locale;

/**
 * 文件大小格式化
 */
public class BitFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(double bytes) {
        int unit = 0;
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f%s" : "%.2f%s", bytes, UNITS[unit]);
    }
}
