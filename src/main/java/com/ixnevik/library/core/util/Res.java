package com.ixnevik.library.core.util;

/**
 * 资源工具
 */
public class Res {
    public static String getString(int resId) {
        return ContextUtils.getApp().getString(resId);
    }
}
