/*
 * Holds one firmware profile entry: type and value strings, a version id, a profile id, a retry
 * count and five more strings, including ftp_value. Every field is stored as given with no parsing
 * or range checks, and the ints read 0 until set.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileFirmware {

    private String type;
    private String value;
    private int vid;
    private int firmware_profile_id;
    private String update_newland_apps;
    /**
     * No bound is enforced on retry_times: it reads 0 until set, and a negative number is stored
     * as is.
     */
    private int retry_times;
    /**
     * download_time, decrypt and electricity are free text, so the caller decides their format.
     */
    private String download_time;
    private String decrypt;
    private String electricity;
    private String ftp_value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getFirmware_profile_id() {
        return firmware_profile_id;
    }

    public void setFirmware_profile_id(int firmware_profile_id) {
        this.firmware_profile_id = firmware_profile_id;
    }

    public String getUpdate_newland_apps() {
        return update_newland_apps;
    }

    public void setUpdate_newland_apps(String update_newland_apps) {
        this.update_newland_apps = update_newland_apps;
    }

    public int getRetry_times() {
        return retry_times;
    }

    public void setRetry_times(int retry_times) {
        this.retry_times = retry_times;
    }

    public String getDownload_time() {
        return download_time;
    }

    public void setDownload_time(String download_time) {
        this.download_time = download_time;
    }

    public String getDecrypt() {
        return decrypt;
    }

    public void setDecrypt(String decrypt) {
        this.decrypt = decrypt;
    }

    public String getElectricity() {
        return electricity;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public String getFtp_value() {
        return ftp_value;
    }

    public void setFtp_value(String ftp_value) {
        this.ftp_value = ftp_value;
    }
}
