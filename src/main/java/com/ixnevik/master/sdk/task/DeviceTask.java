package com.ixnevik.master.sdk.task;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.log.LogUtils;

/**
 * 设备操作
 */
public class DeviceTask {

    /**
     * 设置锁屏密码，password 为空时清除密码
     *
     * @param password 锁屏密码，null 表示清除
     * @param lockNow  设置成功后是否立即锁屏
     * @return 是否设置成功
     */
    public static boolean lockDevice(String password, boolean lockNow) {
        DevicePolicyManager dpm = (DevicePolicyManager) App.getInstance().getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            boolean result = dpm.resetPassword(password == null ? "" : password, 0);
            if (result && lockNow) {
                dpm.lockNow();
            }
            return result;
        } catch (Exception e) {
            LogUtils.error("设置锁屏密码异常", e);
            return false;
        }
    }
}
