package com.ixnevik.master.sdk.task.timer.gprs;

import android.app.Service;

import com.ixnevik.master.sdk.task.timer.TimerReceiver;

public class UploadGPRsReceiver extends TimerReceiver {

    /**
     * Names UploadGPRsService as the service this timer receiver hands off to.
     */
    @Override
    protected Class<? extends Service> getService() {
        return UploadGPRsService.class;
    }

}
