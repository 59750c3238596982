package com.ixnevik.library.core.util;

import android.app.Application;

/**
 * 全局Application
 */
public class ContextUtils {
    private static Application sApp;

    public static void setApp(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
