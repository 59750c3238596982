package com.ixnevik.master.sdk.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elmeno.nlsbackuprecovery.IBackupRecovery;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.task.DeviceTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BackupRecoveryModule {

    // 获取差异配置
    public static final String getData ="{\n" +
            "\"type\": \"config\",\n" +
            "\t\"scan_setting\": [{\n" +
            "\t\t\"get_data_diff_flag\":\"1\"\n" +
            "\t}],\n" +
            "\t\"device_setting\": [{\n" +
            "\t\t\"get_data_diff_flag\": \"0\"\n" +
            "\t}]\n" +
            "}";
    // 获取全量配置
    public static final String getAllData ="{\n" +
            "\t\"type\": \"config\",\n" +
            "\t\"scan_setting\": [{\n" +
            "\t\t\"get_data_diff_flag\": \"0\"\n" +
            "\t}],\n" +
            "\t\"device_setting\": [{\n" +
            "\t\t\"get_data_diff_flag\": \"0\"\n" +
            "\t}]\n" +
            "}";

    private static IBackupRecovery mBackupRecovery;

    private static ServiceConnection mConnection;

    /**
     * Binds once and caches the binder. Waits up to 15 s and returns null on timeout. Connection
     * callbacks arrive on the main thread, so calling this from the main thread always waits the
     * full 15 s.
     */
    private static synchronized IBackupRecovery getBackRecovery() {
        if (mBackupRecovery != null) {
            return mBackupRecovery;
        }
        Intent intent = new Intent();
        intent.setComponent(
                new ComponentName("com.elmeno.nlsbackuprecovery", "com.elmeno.nlsbackuprecovery.service.BackupRecoveryService"));
        final CountDownLatch latch = new CountDownLatch(1);

        if (mConnection != null) {
            try {
                App.getInstance().unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mBackupRecovery =  IBackupRecovery.Stub.asInterface(service);
                LogUtils.log("IBackupRecovery 服务连接成功");
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the cache makes the next call bind again instead of using a dead
                // binder.
                mBackupRecovery = null;
                LogUtils.log("IBackupRecovery 服务连接断开 onServiceDisconnected");
            }

            @Override
            public void onBindingDied(ComponentName name) {
                mBackupRecovery = null;
                // Unbinds so the dead connection is not left registered; a later call starts a
                // fresh bind.
                App.getInstance().unbindService(this);
                LogUtils.log("IBackupRecovery 服务连接死亡 onBindingDied");
            }

        };
        App.getInstance().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        try {
            latch.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mBackupRecovery == null) {
            LogUtils.log("未获取到 IBackupRecovery 接口实例");
        }
        return mBackupRecovery;
    }


    /**
     * The lock password is handled first, and its failure aborts before the region or
     * configuration is touched. Returns true only when the service answers "1".
     */
    public static boolean setBackupData(String json) {
        boolean result = false;
        LogUtils.log("服务器下发的配置数据 json = ");
        // 日志中不输出锁屏密码
        LogUtils.json(LockerModel.removePasswordFromJson(json)[2]);
        // 先处理锁屏密码
        String[] r0 = LockerModel.removePasswordFromJson(json);
        String password = r0[0];
        String clearFlag = r0[1];
        json = r0[2];
        LogUtils.log("取得密码 = " + (StringUtils.isEmpty(password) ? "" : "******"));
        LogUtils.log("取得清除密码标记 = " + clearFlag);
        LogUtils.log("删除密码后 json = " + json);

        if (!StringUtils.isEmpty(password)) {
            LogUtils.log("设置锁屏密码");
            boolean isSetLocker = DeviceTask.lockDevice(password, false);
            LogUtils.log("设置锁屏密码结果 = " +  isSetLocker);
            if (!isSetLocker) return false;
        } else if ("1".equals(clearFlag)){ // 清除密码标记
            LogUtils.log("清除锁屏密码");
            boolean isSetLocker = DeviceTask.lockDevice(null, false);
            LogUtils.log("清除锁屏密码结果 = " +  isSetLocker);
            if (!isSetLocker) return false;
        }
        // 再处理区域数据
        String[] r1 = LockerModel.removeRegionFromJson(json);
        String region = r1[0];
        json = r1[1];
        if (!StringUtils.isEmpty(region)) {
            LogUtils.log("配置json中获取新区域 = " + r1[0]);
            AreaEntity area = DbManager.getDaoSession()
                    .getAreaEntityDao()
                    .load(region);
            if (area != null) {
                LogUtils.log("数据库中有这个区域 = " + region);
                AreaUtils.changeArea(area);
            } else {
                LogUtils.log("数据库中没有这个区域 = " + region);
            }
        }
        IBackupRecovery systemApi = getBackRecovery();
        if (systemApi == null) return false;
        try {
            String ret = systemApi.setNLSRecoverData(json);
            LogUtils.log("IBackupRecovery 系统设置返回结果 = " + ret);
            if ("1".equals(ret)) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error("调用系统接口 IBackupRecovery.setBackupData 异常 = "+ThrowableUtils.getTrace(e));
        }
        return result;
    }

    /**
     * Returns null when the service is unavailable or the call throws.
     */
    public static String getBackupData(String json) {
        IBackupRecovery systemApi = getBackRecovery();
        if (systemApi == null) return null;
        String ret = null;
        try {
            ret = systemApi.getNLSRecoverData(json);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.error("调用系统接口 IBackupRecovery.getBackupData 异常 = "+ThrowableUtils.getTrace(e));
        }

        return ret;
    }

}
