/*
 * Describes one installed app by display name, package id and a version string. Identity rests on
 * the package id alone: equals, hashCode and toString all use only that field.
 */
package com.ixnevik.master.sdk.data.bean;

import android.content.pm.PackageInfo;

public class AppInfo {

    /**
     * 应用名
     */
    private String applicationName;
    /**
     * 包名
     */
    private String applicationId;
    /**
     * 版本号
     */
    private String versionCode;

    public AppInfo() {
    }

    public AppInfo(String applicationId, String versionCode) {
        this.applicationId = applicationId;
        this.versionCode = versionCode;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Joins versionName and versionCode with a dot, e.g. versionName "3.4" and versionCode 27 give
     * "3.4.27", replacing the stored version.
     */
    public void setVersion(PackageInfo info) {
        versionCode = info.versionName + "." + info.versionCode;
    }


    @Override
    public String toString() {
        return applicationId;
    }

    /**
     * Hashes the package id only, in step with equals, so entries that differ only in name or
     * version count as one in a HashSet.
     */
    @Override
    public int hashCode() {
        return applicationId.hashCode();
    }

    /**
     * Equal when package ids are equal or both null. Name and version are ignored, and objects
     * that are not AppInfo are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppInfo)) {
            return false;
        }
        String otherId = ((AppInfo) obj).applicationId;
        return applicationId == null ? otherId == null : applicationId.equals(otherId);
    }
}
