/*
 * Holds one profile entry as a type string, its profile id, a version id and a value string, all
 * stored as given. The two ints read 0 and the two strings read null until set.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileAppWhite {
    private String type;
    private int white_profile_id;
    private int vid;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWhite_profile_id() {
        return white_profile_id;
    }

    public void setWhite_profile_id(int white_profile_id) {
        this.white_profile_id = white_profile_id;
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
}
