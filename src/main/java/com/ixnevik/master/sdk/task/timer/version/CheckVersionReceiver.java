/*
 * Supplies CheckVersionService as the service class that the TimerReceiver base uses.
 */
package com.ixnevik.master.sdk.task.timer.version;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class CheckVersionReceiver extends TimerReceiver {
    @Override protected Class<? extends Service> getService() {
        return CheckVersionService.class;
    }
}
