/*
 * Holds four GPS settings: an enable value and an upload type as strings, and collect and upload
 * intervals as ints. Values are stored as given with no range checks, and the intervals read 0
 * until set.
 */
package com.ixnevik.master.sdk.data.bean;

public class GpsBean {

    private String enable;
    private int collect_interval;
    private int upload_interval;
    private String upload_type;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getCollect_interval() {
        return collect_interval;
    }

    public void setCollect_interval(int collect_interval) {
        this.collect_interval = collect_interval;
    }

    public int getUpload_interval() {
        return upload_interval;
    }

    public void setUpload_interval(int upload_interval) {
        this.upload_interval = upload_interval;
    }

    public String getUpload_type() {
        return upload_type;
    }

    public void setUpload_type(String upload_type) {
        this.upload_type = upload_type;
    }
}
