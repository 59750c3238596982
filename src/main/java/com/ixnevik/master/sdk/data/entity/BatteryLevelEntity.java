package com.ixnevik.master.sdk.data.entity;

import com.ixnevik.library.core.util.TimeUtils;

/**
 *电池信息(来自电池广播, 不入库)
 */
public class BatteryLevelEntity {

	private int health;
	private int temperature;
	private String technology;
	private int pluged;
	private int batteryStatus;
	private int batteryLevel;
	private String createTime = TimeUtils.getCreateTime();//获取时间

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		this.health = health;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public int getPluged() {
		return pluged;
	}

	public void setPluged(int pluged) {
		this.pluged = pluged;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus = batteryStatus;
	}

	public int getBatteryLevel() {
		return batteryLevel;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public String getCreateTime() {
		return createTime;
	}

}
