package com.ixnevik.master.sdk.task.timer.power;

/**
 * Both fields are strings; PowerService fills createTime with a formatted time.
 */
public class PowerDTO {
    // powerStatus: 1 为开机，0 为关机
    private String createTime;
    private String powerStatus;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(String powerStatus) {
        this.powerStatus = powerStatus;
    }
}
