/*
 * Wakes the device briefly through short, self-releasing wake locks: one turns the screen on
 * dimmed, the other keeps only the CPU running.
 */
package com.ixnevik.master.sdk.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.ixnevik.library.core.util.ContextUtils;
import com.ixnevik.master.sdk.log.LogUtils;

public class PowerManagerUtils {

    /**
     * 唤醒开屏，可以在屏幕of f以后开启屏幕
     */
    public static void unLockAndLightScreen() {
        PowerManager mPowerManager=(PowerManager) ContextUtils.getApp().getSystemService(Context.POWER_SERVICE);
        //不支持此api
        if (mPowerManager == null) {
            return;
        }
        WakeLock mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "Ndevor:PowerManager");
        // The 10 ms timeout releases the lock by itself, so the screen is woken without the lock
        // being held on and no release call is needed.
        mWakeLock.acquire(10);
    }

    /**
     * 唤醒cpu ，实现不亮屏模式使用
     */
    public static void wakeUpWhenScreenOff(){
        PowerManager mPowerManager=(PowerManager) ContextUtils.getApp().getSystemService(Context.POWER_SERVICE);
        if (mPowerManager == null) {
            return;
        }
        LogUtils.log("正在获取cpu 不亮屏");
        WakeLock mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE,
                "Ndevor:PowerManager.wakeUp");
        if(mWakeLock!=null) {
            // As above, the 10 ms timeout makes the release automatic.
            mWakeLock.acquire(10);
        }
    }
}
