package com.ixnevik.master.sdk.data.bean;

/**
 * 厂商App策略, value 为 ServerFileBean 列表的JSON字符串
 */
public class ProfileNewlandApp {
    private int newlandapp_profile_id;
    private int vid;
    private String value;

    public int getNewlandapp_profile_id() {
        return newlandapp_profile_id;
    }

    public int getVid() {
        return vid;
    }

    public String getValue() {
        return value;
    }
}
