package com.ixnevik.master.sdk.loader.apk;

import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;

public class ApkLoaderBuilder {

    private String loaderId;
    private String url;
    private String destFilePath;
    private int taskType;
    private boolean isInstall;
    private boolean isReInstall;

    private PushApkEntity pushApkEntity;

    public ApkLoaderBuilder() {
        this.taskType = 0;
        this.isInstall = false;
        this.isReInstall = false;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public void setLoaderId(String loaderId) {
        this.loaderId = loaderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestFilePath() {
        return destFilePath;
    }

    public void setDestFilePath(String destFilePath) {
        this.destFilePath = destFilePath;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    public boolean isReInstall() {
        return isReInstall;
    }

    public void setReInstall(boolean reInstall) {
        isReInstall = reInstall;
    }

    public PushApkEntity getPushApkEntity() {
        return pushApkEntity;
    }

    public void setPushApkEntity(PushApkEntity pushApkEntity) {
        this.pushApkEntity = pushApkEntity;
    }
}
