package com.ixnevik.master.sdk.data.bean;

/**
 * 快捷中心策略, value 为快捷中心配置JSON字符串
 */
public class ProfileQuickCenter {
    private int quick_profile_id;
    private int vid;
    private String value;

    public int getQuick_profile_id() {
        return quick_profile_id;
    }

    public int getVid() {
        return vid;
    }

    public String getValue() {
        return value;
    }
}
