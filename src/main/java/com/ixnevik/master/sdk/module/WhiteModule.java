/*
 * Wraps DeviceOperator's app whitelist calls: adding and removing package names, checking
 * membership, and switching the whitelist mode through fixed codes.
 */
package com.ixnevik.master.sdk.module;

import com.ixnevik.library.core.os.DeviceOperator;
import com.ixnevik.library.core.util.StringUtils;

public class WhiteModule {
    /**
     * 添加白名单。
     *
     * @param appId 应用包名
     * @return 是否添加成功
     */
    public static boolean addWhiteAppId(String appId) {
        return DeviceOperator.addAppWhiteList(appId);
    }

    /**
     * 移除白名单。
     *
     * @param appId 应用包名
     * @return 是否移除成功
     */
    public static boolean removeWhiteAppId(String appId) {
        return DeviceOperator.removeAppWhiteList(appId);
    }

    /**
     * 判断appId是否存在白名单里。
     *
     * @param appId 应用包名
     * @return 是否存在
     */
    public static boolean isExistInWhite(String appId) {
        // The whitelist comes back as one comma-separated string and matching is exact, so with
        // the list "a, b" the query "b" fails because the item is " b".
        String list = DeviceOperator.getAppWhiteList();
        if (StringUtils.isEmpty(list)) {
            return false;
        }
        String[] addriess = list.split(",");
        // A string such as "," splits to an empty array because Java drops trailing empty strings,
        // so this guard returns false for it.
        if (0 >= addriess.length) {
            return false;
        }
        for (String item : addriess) {
            // A null appId never matches, because equals(null) is false.
            if (item.equals(appId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启模式。
     */
    public static void setModelOpen() {
        DeviceOperator.setWhiteListMode(1000);
    }

    /**
     * 关闭模式。
     */
    public static void setModelClose() {
        DeviceOperator.setWhiteListMode(2000);
    }

    /**
     * 包白模式。
     * 包名限制，即以包名做验证限制。
     */
    public static void setModelOpenWithAppId() {
        DeviceOperator.setWhiteListMode(3000);
    }

    /**
     * 签白模式。
     * 签名限制，即以应用签名为验证。
     */
    public static void setModelOpenWithAppSign() {
        DeviceOperator.setWhiteListMode(4000);
    }

}
