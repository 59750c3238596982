/*
 * Applies a whitelist mode through DeviceOperator and records the same value in Constants, for
 * process filtering and for Wi-Fi checks; the device call comes first.
 */
package com.ixnevik.master.sdk.util;

import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.master.sdk.config.Constants;

public class WhiteUtils
{

    /**
     * 白名单模式 ，进程过滤
     *
     * @param model
     */
    public static void setWhiteModel(int model)
    {
        DeviceOperator.setWhiteListMode(model);
        Constants.setWhiteModel(model);
    }

    /**
     * wifi白名单模式
     *
     * @param model
     */
    public static void setWifiModel(int model)
    {
        DeviceOperator.setWifiWhiteListCheckMode(model);
        Constants.setWifiModel(model);
    }
}
