/*
 * Stand-in for the Baidu location SDK's options (not served by the registries here). The stand-in
 * client uses the scan span and the GPS switch; the other settings are kept for the SDK's callers.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    int scanSpan;
    boolean openGps;

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public void setLocationMode(LocationMode mode) { }

    public void setCoorType(String coorType) { }

    public void setIsNeedAddress(boolean need) { }

    public void setIsNeedLocationDescribe(boolean need) { }

    public void setNeedDeviceDirect(boolean need) { }

    public void setLocationNotify(boolean notify) { }

    public void setIgnoreKillProcess(boolean ignore) { }

    public void setIsNeedLocationPoiList(boolean need) { }

    public void SetIgnoreCacheException(boolean ignore) { }

    public void setIsNeedAltitude(boolean need) { }

    public void disableCache(boolean disable) { }

    public void setEnableSimulateGps(boolean enable) { }
}
