/*
 * Wraps a list of AppInfo entries; the list is stored and returned as given and is null until set.
 */
package com.ixnevik.master.sdk.data.bean;

import java.util.List;

public class DesktopListBean {

    private List<AppInfo> desktopList;

    public List<AppInfo> getDesktopList() {
        return desktopList;
    }

    public void setDesktopList(List<AppInfo> desktopList) {
        this.desktopList = desktopList;
    }
}
