/*
 * Holds one configuration profile entry: a type, a profile id, a version id, a value and an
 * ad_video string, kept as given with no parsing.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileConfig {

    private String type;
    private int config_profile_id;
    private int vid;
    private String value;
    /**
     * ad_video is never filled from value, so each must be set on its own.
     */
    private String ad_video;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getConfig_profile_id() {
        return config_profile_id;
    }

    public void setConfig_profile_id(int config_profile_id) {
        this.config_profile_id = config_profile_id;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAd_video() {
        return ad_video;
    }

    public void setAd_video(String ad_video) {
        this.ad_video = ad_video;
    }
}
