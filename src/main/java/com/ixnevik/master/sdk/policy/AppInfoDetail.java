package com.ixnevik.master.sdk.policy;

/**
 * 应用策略中单个应用的信息, 以JSON保存在 AppEntity.appInfoDetail
 */
public class AppInfoDetail {

    private String fileName;

    private int versionCode;

    private String versionName;

    private boolean reinstall; // 是否重新安装

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isReinstall() {
        return reinstall;
    }

    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }
}
