/*
 * Starts BootService, the keep-alive service, but only after validGroup finds a group configured
 * in Constants. startService first asks ActivityManager whether a service with BootService's class
 * name is already running, and skips the start if one is. startServiceForce skips that check and
 * always sends a start request. Both use startForegroundService on Android 8.0 (API 26) and later,
 * and startService on older releases.
 */
package com.ixnevik.master.sdk.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;

public class BootAdapter extends Object{

    static boolean DEBUG = false;
    /**
     * 返回是否允许开启服务
     */
    private static boolean validGroup() {
        // 判断开启服务时的检测组, 组不存在，不开启服务
        String group = Constants.getGroup();
        LogUtils.log("开启保活服务前检测的组 = " + group);
        // If no detection group is set, neither start method goes any further.
        if (StringUtils.isEmpty(group)) {
            LogUtils.log("开启服务前检测的组为空，不开启保活服务");
            return false;
        }
        return true;
    }

    /**
     * 通过 Intent 启动 Service
     *
     * @param context
     */
    public static void startService(Context context) {
        if (!validGroup()) return;

        // 判断是否已经启动
        if (isRunService(context, BootService.class.getName())) {
            return;
        }

        Intent intent = new Intent(context, BootService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26 the platform expects a service started this way to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(intent);
        }
        else{
            context.startService(intent);
        }
    }

    /**
     * 启动 Service, 强制调用
     */
    public static void startServiceForce(Context context) {
        if (!validGroup()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(new Intent(context, BootService.class));
        }
        else{
            context.startService(new Intent(context, BootService.class));
        }
    }
    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param context     上下文
     * @param serviceName 服务完整类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public static boolean isRunService(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not running, so the caller goes on to start the
        // service.
        if (myManager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list of running services. The first class-name
        // match returns true, and an empty list gives false.
        for (ActivityManager.RunningServiceInfo info : myManager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
