/*
 * Subclass of LogUtils, so its static logging methods can be called through this name.
 */
package com.ixnevik.master.sdk.log;

/**
 * 日志打印
 * <li>v/d适合打印次要的，不重要的信息，这些信息只在调试的时候看到这些信息有用
 * <li>i适合打印一些比较重要的信息，比如生命周期，耗时，提示性信息等
 * <li>w适合打印存在异常，但是可能存在bug但不至于导致程序Crash的信息，一般是捕获了某一异常并进行处理
 * <li>e适合打印异常信息，当在后台抛出一个很大的异常时，通常希望Logcat里面有
 */
public class NLog extends LogUtils {

    /**
     * 无实际意义
     */
    public static void main(String[] args) {
        NLog.log("");
    }
}
