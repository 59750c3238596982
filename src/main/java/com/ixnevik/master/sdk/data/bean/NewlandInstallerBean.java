package com.ixnevik.master.sdk.data.bean;

/**
 * 应用策略中的厂商应用, 只保留不被卸载
 */
public class NewlandInstallerBean {
    private String applicationId;

    public String getApplicationId() {
        return applicationId;
    }
}
