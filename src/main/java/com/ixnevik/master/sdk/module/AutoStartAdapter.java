package com.ixnevik.master.sdk.module;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;
import com.ixnevik.master.sdk.task.timer.push.PushTimerService;

/**
 * alarmService 服务启动的
 */
public class AutoStartAdapter {

    // delay 自动启动
    public static void delayStart() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 配置要启动的activity
        intent.setAction("com.ixnevik.master.entry.ui.main.TransActivity");
        LogUtils.log("delayStart");
        PendingIntent PI = PendingIntent.getActivity(App.getInstance(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager AM = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (AM != null) {
            // Fires the relaunch every 20000 ms (20 s) until delayStop cancels it.
            AM.setRepeating(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime(), 20000, PI);
        }
    }

    // delay 关闭自动启动
    public static void delayStop() {
        // The Intent and request code 0 must match delayStart exactly, or cancel will not find the
        // alarm's PendingIntent.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 配置要启动的activity
        intent.setAction("com.ixnevik.master.entry.ui.main.TransActivity");
        LogUtils.log("delayStop");
        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, so only one relaunch
        // alarm exists at a time.
        PendingIntent PI = PendingIntent.getActivity(App.getInstance(),
                0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager AM = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (AM != null) {
            // 关闭自动启动
            AM.cancel(PI);
        }
    }

    /**
     * 1.启动单像素界面
     * 2.启动PushTimerService
     * 3.启动bootService
     */
    public static void startTransService() {
        // Order matters: the activity is shown first, then the timer service, then the boot
        // service is forced up.
        Context context = App.getInstance();
        LogUtils.log("开机，启动单像素界面");
        Intent transintent = new Intent();
        transintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        transintent.setAction("com.ixnevik.master.entry.ui.main.TransActivity");
        context.startActivity(transintent);

        LogUtils.log("开机，启动PushTimerService");
        Intent pushTimerServiceIntent = new Intent(context, PushTimerService.class);
        pushTimerServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(pushTimerServiceIntent);

        LogUtils.log("开机启动 BootService 服务");
        BootAdapter.startServiceForce(context);

    }
}
