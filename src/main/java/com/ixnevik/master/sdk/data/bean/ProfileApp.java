/*
 * Holds one application profile entry: two ids, several type and flag strings, a value, a separate
 * ftp_value and a download time. All fields are stored as given with no parsing; toString builds a
 * one-line text of most of them.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileApp {
    /**
     * Flags such as checkForce and delete_flag are strings, not booleans, so the code that reads
     * them decides which spellings count.
     */
    private String type;
    private String checkForce;
    /**
     * app_profile_id and vid are ints that read 0 until set.
     */
    private int app_profile_id;
    private int vid;
    private String delete_flag;
    private String value;
    private String ftp_value;
    private String newlandInstaller;
    private String type_app;
    private String download_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCheckForce() {
        return checkForce;
    }

    public void setCheckForce(String checkForce) {
        this.checkForce = checkForce;
    }

    public int getApp_profile_id() {
        return app_profile_id;
    }

    public void setApp_profile_id(int app_profile_id) {
        this.app_profile_id = app_profile_id;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFtp_value() {
        return ftp_value;
    }

    public void setFtp_value(String ftp_value) {
        this.ftp_value = ftp_value;
    }

    public String getNewlandInstaller() {
        return newlandInstaller;
    }

    public void setNewlandInstaller(String newlandInstaller) {
        this.newlandInstaller = newlandInstaller;
    }

    public String getType_app() {
        return type_app;
    }

    public void setType_app(String type_app) {
        this.type_app = type_app;
    }

    public String getDownload_time() {
        return download_time;
    }

    public void setDownload_time(String download_time) {
        this.download_time = download_time;
    }

    /**
     * Lists nine of the ten fields, leaving out ftp_value, in an order unlike the declarations.
     * Strings are wrapped in quotes, ints are not, and a null string shows as 'null' in quotes;
     * e.g. type "a" and vid 4 give text starting ProfileApp{type='a' and containing vid=4.
     */
    @Override
    public String toString() {
        return "ProfileApp{" +
                "type='" + type + '\'' +
                ", type_app='" + type_app + '\'' +
                ", download_time='" + download_time + '\'' +
                ", checkForce='" + checkForce + '\'' +
                ", app_profile_id=" + app_profile_id +
                ", vid=" + vid +
                ", delete_flag='" + delete_flag + '\'' +
                ", value='" + value + '\'' +
                ", newlandInstaller='" + newlandInstaller + '\'' +
                '}';
    }
}
