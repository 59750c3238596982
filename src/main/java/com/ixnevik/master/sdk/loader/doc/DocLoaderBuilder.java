/*
 * Holds the settings a DocLoader reads: the loader id, url, destination path and PushDocEntity.
 * Values are set through setters. DocLoader keeps this same instance, so a setter called after the
 * loader is built changes what the loader reads later.
 */
package com.ixnevik.master.sdk.loader.doc;

import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

public class DocLoaderBuilder {

    /**
     * Serves as the loader's identity for equals, hashCode and the group's maps.
     */
    private String loaderId;

    private String url;
    private String destFilePath;

    private PushDocEntity pushDocEntity;

    public DocLoaderBuilder() {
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

    public PushDocEntity getPushDocEntity() {
        return pushDocEntity;
    }

    public void setPushDocEntity(PushDocEntity pushDocEntity) {
        this.pushDocEntity = pushDocEntity;
    }
}
