package com.ixnevik.library.core.util;

/**
 * 数字工具
 */
public class NumberUtils {
    public static int parseInt(String str, int def) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
