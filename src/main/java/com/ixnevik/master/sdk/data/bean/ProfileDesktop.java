/*
 * Holds one desktop profile entry: a type, a profile id, a version id, a value, two flag strings
 * and a widget_value string. All are stored as given; nothing here relates value to widget_value
 * or checks the flags.
 */
package com.ixnevik.master.sdk.data.bean;

public class ProfileDesktop {
    private String type;
    private int desktop_profile_id;
    private int vid;
    private String value;
    /**
     * start_flag and desk_flag are plain strings, so the code that reads them sets their allowed
     * values, not this class. Both are null until set.
     */
    private String start_flag;
    private String desk_flag;
    private String widget_value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDesktop_profile_id() {
        return desktop_profile_id;
    }

    public void setDesktop_profile_id(int desktop_profile_id) {
        this.desktop_profile_id = desktop_profile_id;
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

    public String getStart_flag() {
        return start_flag;
    }

    public void setStart_flag(String start_flag) {
        this.start_flag = start_flag;
    }

    public String getDesk_flag() {
        return desk_flag;
    }

    public void setDesk_flag(String desk_flag) {
        this.desk_flag = desk_flag;
    }

    public String getWidget_value() {
        return widget_value;
    }

    public void setWidget_value(String widget_value) {
        this.widget_value = widget_value;
    }
}
