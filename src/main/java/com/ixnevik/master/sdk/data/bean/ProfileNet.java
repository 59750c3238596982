/*
 * Holds one network profile entry as a type string, its profile id, a version id and a value
 * string. All are stored as given; the ints read 0 and the strings read null until set.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileNet {
    private String type;
    private int network_profile_id;
    private int vid;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNetwork_profile_id() {
        return network_profile_id;
    }

    public void setNetwork_profile_id(int network_profile_id) {
        this.network_profile_id = network_profile_id;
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
