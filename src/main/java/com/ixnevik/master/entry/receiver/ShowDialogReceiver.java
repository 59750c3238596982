/*
 * Turns progress broadcasts into UI updates: the first progress value of 0 opens the dialog
 * activity, and every other broadcast is posted on the default EventBus as a PushShowEvent
 * carrying the progress and finish flag.
 */
package com.ixnevik.master.entry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.master.entry.ui.ShowDialogActivity;
import com.ixnevik.master.sdk.data.busevent.PushShowEvent;

import org.greenrobot.eventbus.EventBus;

public class ShowDialogReceiver extends BroadcastReceiver {

    /**
     * An instance field, so it stays set only while this receiver object lives; once it is true,
     * later 0 values are posted as events.
     */
    private boolean flag;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("elmeno.intent.action.SHOW_PROGRESS_DIALOG".equals(intent.getAction())) {
            // A missing extra gives -1, which always takes the event-posting branch.
            int setProgress = intent.getIntExtra("set_progress", -1);
            Boolean finish = intent.getBooleanExtra("finish", false);
            if (setProgress == 0 && !flag) {
                Intent i = new Intent(context, ShowDialogActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                flag = true;
            } else {
                EventBus.getDefault().post(new PushShowEvent(setProgress, finish));
            }
        }
    }
}
