/*
 * Device-level helpers that toggle the status bar, read screen and keyguard state, and install a
 * system update package. The status bar is toggled with a window flag plus a custom broadcast.
 * updateSystem reads system properties to pick the update path. An A/B update stages the package
 * under /data/ota_package and hands it to StateListenService; otherwise RecoverySystem installs it
 * through recovery. Both update paths report failure by logging and returning false rather than
 * throwing.
 */
package com.ixnevik.master.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemProperties;
import android.view.WindowManager;

import com.ixnevik.library.core.util.ShellUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.update.nlupdate.StateListenService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SystemUtils
{
    /**
     * 显示状态栏
     *
     * @param activity
     */
    @SuppressLint("NewApi")
    public static void showSysBar(Activity activity) {
        // Clearing FLAG_FULLSCREEN affects only this window. The ENABLE=true broadcast, sent from
        // the App instance, is what asks for the status bar itself to be enabled.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置状态栏可用
        Intent intent = new Intent("elmeno.action.STATUSBAR_SWITCH_STATE");
        intent.putExtra("ENABLE", true);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * 隐藏状态栏
     *
     * @param activity
     */
    @SuppressLint("NewApi")
    public static void hideSysBar(Activity activity) {
        // Mirror of showSysBar: fullscreen on, broadcast with ENABLE=false.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置状态栏不可用
        Intent intent = new Intent("elmeno.action.STATUSBAR_SWITCH_STATE");
        intent.putExtra("ENABLE", false);
        App.getInstance().sendBroadcast(intent);
    }

    public static boolean isScreenOn(Context c) {
        boolean isScreenOn;
        PowerManager localPowerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        isScreenOn = localPowerManager.isScreenOn();
        return isScreenOn;
    }

    public static boolean isUnLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // Returns the keyguard's restricted-input state, which is true while the keyguard is
        // showing and restricting input.
        return km.inKeyguardRestrictedInputMode();
    }


    public static boolean updateSystemTest(final Context c, File file)
    {
        return updateSystemRecovery(c, file);
    }

    public static boolean updateSystem(final Context c, File file)
    {
        // A/B is chosen only when ro.build.ab_update is true and persist.sys.adupdatedisable is
        // not true. With both properties unset, the recovery path runs.
        boolean isAbUpdate = !SystemProperties.getBoolean("persist.sys.adupdatedisable", false) && SystemProperties.getBoolean("ro.build.ab_update", false);
        if(isAbUpdate)
        {
            return updateSystemAB(c, file);
        }
        else
        {
            return updateSystemRecovery(c, file);
        }
    }

    public static boolean updateSystemRecovery(Context c, File file)
    {
        try
        {
            LogUtils.log("正在进行recovery系统升级");
            // installPackage reboots into recovery to apply the package, so on success the log
            // line after it may never run.
            RecoverySystem.installPackage(c, file);
            LogUtils.log("安装系统执行没有异常");
        }
        catch (IOException e)
        {
            LogUtils.log("安装系统方法异常");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean updateSystemAB(Context context, File file)
    {
        try
        {
            LogUtils.log("正在进行ab系统升级 file=" + file.getAbsolutePath());

            File destFile = new File("/data/ota_package/update_ab.zip");
            String isUpdate = SystemProperties.get("sys.elmeno.updating", "false");
            // A "true" sys.elmeno.updating property means an update is already running, and
            // returning false keeps a second one from starting.
            if ("true".equals(isUpdate))
            {
                LogUtils.log(" ab 系统升级有任务正在执行，返回");
                return false;
            }

            //升级包不在目标目录时，移动或复制到目标文件
            if (!file.getParentFile().getAbsolutePath().equals(destFile.getParentFile().getAbsolutePath()))
            {
                if (destFile.exists())
                {
                    destFile.delete();
                }
                if (!file.renameTo(destFile))
                {
                    LogUtils.log(" file.renameTo=false");
                    Files.copy(Paths.get(file.getAbsolutePath()), Paths.get(destFile.getAbsolutePath()));
                }
                file = destFile;
            }

            LogUtils.log(" destFile=" + file.getAbsolutePath());

            LogUtils.log("正在进行ab分区升级提权");
            // Mode 770 gives owner and group full access and others none. The command result is
            // only logged, so a failed chmod does not stop the update.
            String mode = "chmod 770 " + file.getAbsolutePath();
            LogUtils.log("系统升级包提权结果 = " + ShellUtils.execCommand(mode, false).result);

            // The update is handed off to the service, so true means the service was started, not
            // that the update succeeded.
            Intent intent = new Intent(context, StateListenService.class);
            intent.putExtra("event_code", 22);
            intent.putExtra("file_path", file.getAbsolutePath());
            intent.putExtra("version_name", "");
            context.startService(intent);

        }
        catch (Exception e)
        {
            LogUtils.log("updateSystemAB error=" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        // Reached only when no exception occurred; the in-progress check and an exception return
        // false.
        return true;
    }
}
