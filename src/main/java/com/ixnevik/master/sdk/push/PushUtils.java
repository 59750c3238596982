/*
 * Static entry points for the push service, each delegating to MPushInterface. resume acts only
 * when a group is configured and MPushInterface reports the push in an error state. Changing group
 * restarts the push. A single static wake lock is acquired and released through two private
 * helpers.
 */
package com.ixnevik.master.sdk.push;

import android.content.Context;
import android.os.PowerManager;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.mqtt.MPushInterface;

/**
 * 推送工具类
 */
@SuppressWarnings({"all"})
public class PushUtils {

    private static PowerManager.WakeLock wakeLock;

    /**
     * 启动推送服务
     * @param context 上下文
     */
    public static void start(Context context) {
        LogUtils.log("进入 PushUtils.start 方法");
        MPushInterface.start(context);
    }

    /**
     * 重启推送服务
     * @param context 上下文
     */
    public static void restart(Context context) {
        MPushInterface.restartPush(context);
    }

    /**
     * 停止推送服务
     * @param context 上下文
     */
    public static void stop(Context context) {
        MPushInterface.stopPush(context);
    }

    public static void resume(Context context) {
        // Without a configured group there is nothing to resume, so the push is left as it is.
        if (StringUtils.isEmpty(Constants.getGroup())) return;
        // 如果 resume 的时候，没有出于错误状态，就不在启动 mqtt
        if (MPushInterface.isPushError(context)) {

            LogUtils.log("重新开启MQTT推送 MPushService");
            MPushInterface.resumePush(context);
        }
    }

    /***
     * 切换分组
     */
    public static void changeGroup(Context context) {
        // Switching group is handled as a full restart of the push.
        restart(context);
    }




    /**
     * 申请 WakeLock
     * @param context context
     */
    private static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                // The lock is acquired only when none is held, with a ten-minute timeout so the
                // CPU is not kept awake without limit if release is never reached.
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        }
    }

    /**
     * 释放 WakeLock
     */
    private static void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            // Cleared after release so that the next acquire creates a new lock instead of
            // skipping on a non-null field.
            wakeLock = null;
        }
    }
}
