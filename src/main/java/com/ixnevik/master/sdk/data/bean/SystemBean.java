/*
 * Holds nine device settings as strings, from wifi to sd, each stored and returned as given with
 * no parsing. Every field reads null until set, so a null must be handled apart from any set
 * value.
 */
package com.ixnevik.master.sdk.data.bean;

public class SystemBean {

    /**
     * All values are strings rather than booleans, so the code that reads them fixes which values
     * are accepted.
     */
    private String wifi;
    private String fly;
    private String blue;
    private String nfc;
    private String state;
    private String home;
    private String line;
    private String his;
    private String sd;

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getFly() {
        return fly;
    }

    public void setFly(String fly) {
        this.fly = fly;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public String getNfc() {
        return nfc;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getHis() {
        return his;
    }

    public void setHis(String his) {
        this.his = his;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }
}
