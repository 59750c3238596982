package com.ixnevik.master.sdk.task.timer.battery;

/**
 * 上传的电池信息, 数值都以字符串上传
 */
public class BatteryDTO {
    private String batteryStatus;
    private String batteryLevel;
    private String createTime;
    private String health;
    private String pluged;
    private String technology;
    private String temperature;

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setPluged(String pluged) {
        this.pluged = pluged;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
