/*
 * Records power events in the database. On boot completed it logs the serial number, marks the
 * entry "on" and starts the trans service, and it also launches the admin desktop when Constants
 * enables that. On shutdown it marks the entry "off". Every broadcast received ends with exactly
 * one PowerEntity insert.
 */
package com.ixnevik.master.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.data.PowerEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.module.AutoStartAdapter;
import com.ixnevik.master.sdk.task.AdminDesktopTask;
import com.ixnevik.master.sdk.util.DeviceUtils;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The entity is created before the action check, so a broadcast with any other action is
        // still inserted, with no action set.
        PowerEntity powerEntity = new PowerEntity();
        final String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            LogUtils.log("开机了开机了, 开机获取 SN = " + DeviceUtils.getSN());
            powerEntity.setAction("on");
            AutoStartAdapter.startTransService();

            if (Constants.getStartAdminDesktopOnBoot()) {
                LogUtils.log("开机，正在启动桌面管理");
                AdminDesktopTask.getInstance().startDesktopApp();
            }
        }
        else if(Intent.ACTION_SHUTDOWN.equals(action)){
            LogUtils.log("关机了关机了");
            powerEntity.setAction("off");
        }

        // Insert failures are printed and swallowed, so onReceive always returns normally.
        try {
            DbManager.getDaoSession().getPowerEntityDao().insert(powerEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
