package com.ixnevik.master.sdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixnevik.library.core.os.TelephonyManagerProxy;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.config.Constants;

import java.net.NetworkInterface;

/**
 * 设备信息：SN、MAC、IMEI、MEID、固件版本
 */
public class DeviceUtils {

    /**
     * 设备序列号。Constants.setSN 保存的值优先（测试或没有序列号的设备），否则取系统序列号。
     */
    public static String getSN() {
        String sn = Constants.getSN();
        if (!StringUtils.isEmpty(sn)) {
            return sn;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return Build.SERIAL;
    }

    /**
     * WLAN 网卡 MAC 地址，如 "AA:BB:CC:DD:EE:FF"，取不到时为空串
     */
    public static String getMACAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI1() {
        return TelephonyManagerProxy.getImei(0);
    }

    public static String getIMEI2() {
        return TelephonyManagerProxy.getImei(1);
    }

    public static String getMEID() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getMeid();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 固件版本号（Build.DISPLAY），不会为 null
     */
    public static String getSysVersion() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
