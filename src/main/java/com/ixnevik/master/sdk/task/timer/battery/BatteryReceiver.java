/*
 * Alarm receiver for the battery timer; each broadcast starts BatteryService through
 * TimerReceiver.
 */
package com.ixnevik.master.sdk.task.timer.battery;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class BatteryReceiver extends TimerReceiver {

	@Override
	protected Class<? extends Service> getService() {
		return BatteryService.class;
	}

}
