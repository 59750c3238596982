package com.ixnevik.master.sdk;

/**
 * 调试时的开关
 */
public class AppDebug {

    /**
     * Debug switch for the new server. It is off unless set to true.
     */
    public static boolean debug_newserver = false;
}
