/*
 * Builds a BatteryLevelEntity from battery broadcasts and stores it in BatteryAdapter for the
 * upload job to read. Each broadcast also starts the boot service and resumes push.
 */
package com.ixnevik.master.sdk.task.timer.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ixnevik.master.sdk.data.entity.BatteryLevelEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.receiver.BootAdapter;

public class BatteryDataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.log("电池电量发生变化");
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_LOW.equals(action) || Intent.ACTION_BATTERY_OKAY.equals(action)
				|| Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			// For these four actions the extras are read from the sticky ACTION_BATTERY_CHANGED
			// intent, fetched by registering a null receiver. If none is returned, the original
			// intent is used and the missing extras fall back to -1.
			Intent sticky = context.getApplicationContext().registerReceiver(null,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			if (sticky != null) {
				intent = sticky;
			}
		}
	    BatteryLevelEntity entity = new BatteryLevelEntity();
	    entity.setHealth(intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1));
	    entity.setTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
	    entity.setTechnology(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
	    entity.setPluged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
	    entity.setBatteryStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
		int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level is a percentage: for example, raw 45 on scale 50 gives 90. It stays -1 when either
        // extra is missing or the scale is zero.
        int level = -1;
        if (rawlevel >= 0 && scale > 0) {
            level = (rawlevel * 100) / scale;
        }
        entity.setBatteryLevel(level);
		// Low and okay broadcasts override the read status with 10 and 20.
		if (Intent.ACTION_BATTERY_LOW.equals(action)) {  
			entity.setBatteryStatus(10);
		} else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {  
			entity.setBatteryStatus(20);
		}

		BootAdapter.startService(context);
		PushUtils.resume(context);
		BatteryAdapter.batteryLevelEntity = entity;
	}

}
