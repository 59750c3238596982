/*
 * Holds one document profile entry: a type, a profile id, a version id, a value and a separate
 * ftp_value string, all kept as given.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileDoc {

    private String type;
    private int doc_profile_id;
    private int vid;
    private String value;
    /**
     * ftp_value is independent of value: setting one leaves the other unchanged, and either may be
     * null.
     */
    private String ftp_value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDoc_profile_id() {
        return doc_profile_id;
    }

    public void setDoc_profile_id(int doc_profile_id) {
        this.doc_profile_id = doc_profile_id;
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

    public String getFtp_value() {
        return ftp_value;
    }

    public void setFtp_value(String ftp_value) {
        this.ftp_value = ftp_value;
    }
}
