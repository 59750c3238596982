/*
 * Turns the battery snapshot last stored by BatteryDataReceiver into BatteryDTO objects for
 * upload. The snapshot lives in a static field that the receiver overwrites on each battery
 * broadcast, and the adapter only reads it. Until the first broadcast arrives there is no data,
 * and the DTO list is empty.
 */
package com.ixnevik.master.sdk.task.timer.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.entity.BatteryLevelEntity;

import java.util.ArrayList;
import java.util.List;

public class BatteryAdapter {

	/**
	 * Null until BatteryDataReceiver stores its first snapshot.
	 */
	public static BatteryLevelEntity batteryLevelEntity;
	
	private Context mContext = App.getInstance();
	
	private static BatteryAdapter instance = new BatteryAdapter();

	public static BatteryAdapter getInstance() {
		return instance;
	}

	/**
	 * Returns a list holding zero or one DTO; it is empty when no snapshot exists yet.
	 */
	public List<BatteryDTO> getBatteryDTOs() {
		List<BatteryDTO> batteryDTOs = new ArrayList<>(2);
		BatteryDTO batteryDTO = getBattery();
		if (null != batteryDTO) {
			batteryDTOs.add(batteryDTO);
		}
		return batteryDTOs;
	}

	public BatteryDTO getBattery() {
		// Both API-level branches read the broadcast snapshot.
		if (Build.VERSION.SDK_INT > 20) {
			return getFromBroadcast();// 使用listener实时获取广播信息
		} else {
			return getFromBroadcast();
		}
	}

	private BatteryDTO getFromBroadcast() {
		if (null == batteryLevelEntity) {
			return null;
		} else {
			// Numeric fields are turned into strings by concatenation, so a missing value of -1
			// becomes "-1".
			BatteryDTO targetDTO = new BatteryDTO();
			targetDTO.setBatteryStatus(batteryLevelEntity.getBatteryStatus() + "");
			targetDTO.setBatteryLevel(batteryLevelEntity.getBatteryLevel() + "");
			targetDTO.setCreateTime(batteryLevelEntity.getCreateTime());
			targetDTO.setHealth(batteryLevelEntity.getHealth() + "");
			targetDTO.setPluged(batteryLevelEntity.getPluged() + "");
			targetDTO.setTechnology(batteryLevelEntity.getTechnology());
			targetDTO.setTemperature(batteryLevelEntity.getTemperature() + "");
			return targetDTO;
		}
	}

	@SuppressLint("NewApi")
	private BatteryDTO getFromApi() {
		BatteryDTO targetDTO = new BatteryDTO();
		BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
		int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		targetDTO.setBatteryLevel(batteryLevel + "");
		int health = -1;
		if (Build.VERSION.SDK_INT >= 26) {
			health = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
		}
		targetDTO.setHealth("temperature");
		targetDTO.setBatteryStatus(health + "");
		return targetDTO;
	}

}
