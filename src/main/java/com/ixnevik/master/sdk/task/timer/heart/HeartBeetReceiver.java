package com.ixnevik.master.sdk.task.timer.heart;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class HeartBeetReceiver extends TimerReceiver {

    /**
     * Names HeartBeetService as the service this timer receiver hands off to.
     */
    @Override
    protected Class<? extends Service> getService() {
        return HeartBeetService.class;
    }
}
