package com.ixnevik.master.sdk.util;

/**
 * 机型适配
 */
public class ModelAdapter {

    /**
     * nQuire 系列（nQ1000、nQuire350、nQuire750）没有电池，按固件版本名判断
     */
    public static boolean isNQ() {
        String sysVersion = DeviceUtils.getSysVersion().toLowerCase();
        return sysVersion.startsWith("nq1000") || sysVersion.startsWith("nquire350")
                || sysVersion.startsWith("nquire750");
    }
}
