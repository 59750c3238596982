package com.ixnevik.master.sdk.data.dto;

/**
 * 激活码请求: group 为扫描的 "Act-" 激活码
 */
public class ActivateAccountRequest {

    private String group;

    private String mac;

    private String sn;

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
