package com.ixnevik.master.sdk.task.timer.party;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class PartyReceiver extends TimerReceiver {

    /**
     * Names PartyService as the service this timer receiver hands off to.
     */
    @Override
    protected Class<? extends Service> getService() {
        return PartyService.class;
    }
}
