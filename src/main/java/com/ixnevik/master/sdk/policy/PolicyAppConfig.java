package com.ixnevik.master.sdk.policy;

/**
 * 应用策略详情, 以JSON保存在 PolicyEntity.policyDetail, 也从服务器的应用策略内容解析.
 * value 为 HTTP 应用列表JSON, ftp_value 为 FTP 应用列表JSON
 */
public class PolicyAppConfig {

    private boolean uninstallOthers; // 卸载其他应用

    private String value;

    private String ftp_value;

    public void setUninstallOthers(boolean uninstallOthers) {
        this.uninstallOthers = uninstallOthers;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFtpValue() {
        return ftp_value;
    }

    public void setFtpValue(String ftpValue) {
        this.ftp_value = ftpValue;
    }
}
