package com.ixnevik.master.sdk.task.timer.power;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class PowerReceiver extends TimerReceiver {

    /**
     * Names PowerService as the service this timer receiver hands off to.
     */
    @Override
    protected Class<? extends Service> getService() {
        return PowerService.class;
    }
}
