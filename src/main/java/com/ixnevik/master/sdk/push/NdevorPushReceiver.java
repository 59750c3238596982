/*
 * Broadcast receiver for push intents; onReceive reads the title extra named in
 * NdevorPushInterface from the delivered intent.
 */
package com.ixnevik.master.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NdevorPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra(NdevorPushInterface.KEY_TITLE);
        intent.getStringExtra(NdevorPushInterface.KEY_TITLE);
    }
}
