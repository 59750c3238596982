package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.developer.AccelerationActivity;
import com.ixnevik.master.entry.ui.developer.RemoteTestActivity;
import com.ixnevik.master.entry.ui.policy.PolicyActivity;
import com.ixnevik.master.entry.ui.scan.ScanSettingCodeActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.stub.ManagementServer;

import eg100.scandriver.selector.ScanDriverCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class SettingsActivityTest {

    // Upload today's log (multipart, named after the SN) and the configuration profile;
    // every row opens its screen; five taps on the version in About show the debug section at
    // the next opening of Settings, and its rows open the developer screens.
    @Test
    public void uploadsAndScreens() throws Exception {
        ManagementServer http = Host.servers().http;
        http.clearRequests();
        Constants.setSN("SN-1");
        LogUtils.log("settings test");
        assertTrue(new File(Constants.getLoggerFolder(), new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt").exists());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.debug).getVisibility());

        confirm(settings, R.string.upload_logfile);
        ManagementServer.Request log = http.await("test/postLog/", 5000);
        assertTrue(log.header("Content-Type").startsWith("multipart/form-data"));
        assertTrue(log.body.contains("filename=\"SN-1.txt\"") && log.body.contains("settings test"));
        until(() -> "upload finish, please view on server".equals(ShadowToast.getTextOfLatestToast()));

        confirm(settings, R.string.upload_profile);
        // the backup service connects on the main looper
        until(() -> http.requests().stream().anyMatch(r -> r.path.equals("api/uploadConfigurationProfile/")));
        ManagementServer.Request profile = http.await("api/uploadConfigurationProfile/", 0);
        assertEquals("SN-1", profile.json().get("sn").getAsString());
        assertEquals("{\"type\":\"config\",\"scan_setting\":[],\"device_setting\":[]}", profile.json().get("json").getAsString());
        until(() -> "upload success".equals(ShadowToast.getTextOfLatestToast()));

        int[] rows = {R.string.service_address, R.string.area_address, R.string.device_info, R.string.my_policy,
                R.string.import_policy, R.string.task_progress, R.string.scan_setting_code, R.string.title_sysdown, R.string.about};
        Class<?>[] screens = {ConfigurationActivity.class, AreaConfigActivity.class, DeviceInfoActivity.class, PolicyActivity.class,
                FileSelectorActivity.class, TaskProActivity.class, ScanSettingCodeActivity.class, UpdateOSDownActivity.class, AboutActivity.class};
        Activity about = null;
        for (int i = 0; i < rows.length; i++) {
            about = open(settings, rows[i], screens[i]);
        }
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.version).performClick();
        }
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.debug).getVisibility());
        open(settings, R.string.debug_mp4, VideoActivity.class);
        open(settings, R.string.title_remote_test, RemoteTestActivity.class);
        open(settings, R.string.title_acceleration, AccelerationActivity.class);
        open(settings, R.string.debug_scan_driver, ScanDriverCheckActivity.class);
        row(settings, R.string.debug_battery).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.debug).getVisibility());
    }

    /** Taps a row, then the confirm dialog's OK. */
    private static void confirm(Activity settings, int text) {
        row(settings, text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row, checks the screen it starts, and opens that screen. */
    private static Activity open(Activity settings, int text, Class<?> screen) {
        row(settings, text).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
    }

    private static View row(Activity activity, int text) {
        View row = find(activity.getWindow().getDecorView(), activity.getString(text));
        assertTrue(activity.getString(text), row != null);
        return row;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
