/*
 * Holds a shared on/off switch for console logging by the download classes; logging starts
 * enabled.
 */
package com.ixnevik.master.sdk.egdown.ftp;

/**
 * Foreman日志打印
 */
public class ForemanLog {

    private static boolean logOpen = true;

    public static void setLog(boolean log) {
        logOpen = log;
    }

    public static void log(String log) {
        if (logOpen) {
            System.out.println(log);
        }
    }
}
