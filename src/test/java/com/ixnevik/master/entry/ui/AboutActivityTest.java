package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.push.PushActivityTest;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.task.timer.TimerTask;
import com.ixnevik.master.sdk.update.NdevorUpdater;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class AboutActivityTest {

    // About shows the version and finds the offered update; UpdateDownActivity downloads it
    // (Range requests) showing its progress, then offers the install. Once downloaded the button
    // reads "Install" and installs the file it has, without a new download; the install runs
    // through the device's installer.
    @Test
    public void checkDownloadAndInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        byte[] apk = PushActivityTest.apk(app.getPackageName(), 2);
        http.serveFile("files/app/master-2.apk", apk);
        http.setAppUpdate(false, 2, "2.0", "Faster scans", "files/app/master-2.apk");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(Ndevor.getVersion(), ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.btn_update).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Host.run(20);
            next = shadowOf(about).getNextStartedActivity();
        }
        UpdateDownActivity down = Robolectric.buildActivity(UpdateDownActivity.class, next).setup().get();
        assertTrue(text(down, R.id.update_info).endsWith("2.0(2)\nFaster scans"));
        AlertDialog install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Host.run(20);
            install = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
        }
        assertEquals(down.getString(R.string.download_successfully), text(down, R.id.progresstxt));
        assertEquals(100, ((android.widget.ProgressBar) down.findViewById(R.id.progressbar)).getProgress());
        assertEquals(1, count(http, "bytes=0-" + (apk.length - 1)));
        install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(20);

        Button action = down.findViewById(R.id.btn_action);
        assertEquals(down.getString(R.string.install), action.getText().toString());
        action.performClick();
        assertEquals(NdevorUpdater.STATUS.SUCCESS, NdevorUpdater.getInstance().getStatus());
        install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(install.isShowing());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String result = "";
        for (int i = 0; i < 300 && !result.equals(down.getString(R.string.install_successfully)); i++) {
            Host.run(20);
            DialogFragment progress = (DialogFragment) down.getSupportFragmentManager().findFragmentByTag("progress");
            result = ((TextView) progress.getDialog().findViewById(com.ixnevik.frame.view.R.id.message)).getText().toString();
        }
        assertEquals(down.getString(R.string.install_successfully), result);
        assertEquals(1, count(http, "bytes=0-" + (apk.length - 1)));
        assertEquals(2, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
    }

    // With a group set, the 30-minute version check posts api/checkApkVersion/ and installs a
    // forced update by itself.
    @Test
    public void forcedUpdateByTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        http.serveFile("files/app/master-3.apk", PushActivityTest.apk(app.getPackageName(), 3));
        http.setAppUpdate(true, 3, "3.0", "Required", Host.servers().baseUrl() + "files/app/master-3.apk");
        http.clearRequests();
        Constants.setGroup("G1");
        TimerTask.startCheckVersion();
        for (int i = 0; i < 400 && app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode != 3; i++) {
            Host.run(20);
        }
        assertEquals(3, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        assertEquals(app.getPackageName(), http.await("api/checkApkVersion/", 0).json().get("packageName").getAsString());
        assertEquals(3, Constants.getUpdateVersionCode());
    }

    private static String text(UpdateDownActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(ManagementServer http, String range) {
        int n = 0;
        for (ManagementServer.Request r : http.requests()) {
            n += r.path.equals("files/app/master-2.apk") && range.equals(r.header("Range")) ? 1 : 0;
        }
        return n;
    }
}
