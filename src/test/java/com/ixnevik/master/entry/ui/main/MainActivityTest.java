package com.ixnevik.master.entry.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elmeno.android.scan.ScanManager;
import com.elmeno.android.scan.ScanSettings;
import com.ixnevik.frame.view.PromptUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.SettingsActivity;
import com.ixnevik.master.entry.ui.push.PushActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.receiver.BootService;
import com.ixnevik.master.sdk.task.timer.gprs.UploadGPRsReceiver;
import com.ixnevik.master.sdk.task.timer.heart.HeartBeetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import eg100.zxing.ScanResultActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class MainActivityTest {

    // Main starts BootService and the alarms; the GPS upload only when both intervals are
    // set, at the upload interval. A scanned scanner-config code is imported and the result
    // shows in a dialog (a plain barcode shows the failure, whose OK opens the camera scan).
    // The buttons open Push and Settings.
    @Test
    public void startImportAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constants.setGroup("G1");
        Constants.setCollectInterval(100);
        MainFixedActivity main = Robolectric.buildActivity(MainFixedActivity.class).setup().get();
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(alarms().containsKey(HeartBeetReceiver.class.getName()));
        assertFalse(alarms().containsKey(UploadGPRsReceiver.class.getName()));

        assertEquals(app.getString(R.string.set_failed), scan("6901234567892"));
        PromptUtils.sAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScanResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(300); // scans within 250 ms of the last are dropped
        assertEquals(app.getString(R.string.set_success), scan("{" + Build.MODEL + "|1001,0}"));
        assertEquals("0", ScanManager.getInstance().getScanSettings().get(ScanSettings.Global.SCAN_ENABLE));

        main.findViewById(R.id.btn_gotoPush).performClick();
        assertEquals(PushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_gotoSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Constants.setUploadInterval(15);
        Robolectric.buildActivity(MainFixedActivity.class).setup();
        assertEquals(Long.valueOf(15 * 60 * 1000L), alarms().get(UploadGPRsReceiver.class.getName()));
    }

    /** Receiver class to interval of each scheduled alarm. */
    private static Map<String, Long> alarms() {
        Map<String, Long> alarms = new HashMap<>();
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm.getIntervalMs());
        }
        return alarms;
    }

    /** Scans a code as the scanner service broadcasts it; returns the result dialog's message. */
    private static String scan(String code) throws InterruptedException {
        PromptUtils.sAlertDialog = null;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("elmeno.action.SCANNER_RESULT")
                .putExtra("SCAN_BARCODE1", code).putExtra("SCAN_STATE", "ok"));
        for (int i = 0; i < 250 && PromptUtils.sAlertDialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = PromptUtils.sAlertDialog;
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
