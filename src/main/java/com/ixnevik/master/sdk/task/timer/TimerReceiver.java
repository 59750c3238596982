/*
 * Base broadcast receiver for the repeating alarms: on each broadcast it starts the service class
 * that a subclass names, and that service does the work.
 */
package com.ixnevik.master.sdk.task.timer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class TimerReceiver extends BroadcastReceiver {

	public TimerReceiver() {

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, getService());
		context.startService(service);
	}

	protected abstract Class<? extends Service> getService();
}
