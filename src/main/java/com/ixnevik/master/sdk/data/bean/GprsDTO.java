package com.ixnevik.master.sdk.data.bean;

/**
 * 上传的定位数据
 */
public class GprsDTO {
    private String time;
    private String longitude;
    private String latitude;

    public void setTime(String time) {
        this.time = time;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
