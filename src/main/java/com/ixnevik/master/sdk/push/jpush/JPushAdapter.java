/*
 * Static JPush lifecycle entry points (start, stop, resume, restart) and a private parameter setup
 * step, each taking an Android Context.
 */
package com.ixnevik.master.sdk.push.jpush;

import android.content.Context;

public class JPushAdapter {

    public static void start(Context context){
    }

    public static void stop(Context context){
    }

    public static void resume(Context context){
    }

    public static void restart(Context context){
    }

    private static void setJpushParams(Context context){
    }
}
