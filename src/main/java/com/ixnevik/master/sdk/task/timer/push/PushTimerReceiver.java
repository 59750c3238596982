/*
 * Supplies PushTimerService as the service class that the TimerReceiver base uses.
 */
package com.ixnevik.master.sdk.task.timer.push;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class PushTimerReceiver extends TimerReceiver {
    @Override protected Class<? extends Service> getService() {
        return PushTimerService.class;
    }
}
