/*
 * One-shot activity that shrinks its window to a single pixel, resumes push, restarts the timer
 * and GPS tasks when a group is stored, and then finishes within onCreate. It shares the interval
 * logic of MainFixedActivity, but guards it behind the group check.
 */
package com.ixnevik.master.entry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.module.AutoStartAdapter;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.task.LocationTask;
import com.ixnevik.master.sdk.task.timer.TimerTask;

public class TransActivity extends BaseScanActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle params) {
        super.onCreate(params);

        Window window = getWindow();
        // A 1×1 window placed 5 px from the top-left corner keeps the activity practically unseen
        // during its short life.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 5;
        attributes.y = 5;
        attributes.height = 1;
        attributes.width = 1;
        window.setAttributes(attributes);

        Intent i = new Intent("elmeno.action.GrantRuntimePermission");
        i.putExtra("Package", "cowm.android.browser");
        sendBroadcast(i);

        PushUtils.resume(mContext);

        // Timers start only when a group is stored. With no group, only the broadcast, the push
        // resume, delayStop and finish run.
        if (!StringUtils.isEmpty(Constants.getGroup())) {
            TimerTask.start();
            int minute = Constants.getUploadInterval();
            int distance = Constants.getCollectInterval();
            TimerTask.stopUploadGPRs();
            if (minute != 0 && distance != 0) {
                LocationTask.getInstance().start(distance);
                TimerTask.startUploadGPRs(minute);
            } else {
                LocationTask.getInstance().stop();
            }
        }
        AutoStartAdapter.delayStop();
        // Finishing inside onCreate means the activity never stays on screen.
        finish();
    }

    /**
     * Scan results are deliberately ignored here.
     */
    @Override
    protected void onAcceptScanResult(String result) {

    }
}
