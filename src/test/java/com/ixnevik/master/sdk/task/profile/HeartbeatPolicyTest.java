package com.ixnevik.master.sdk.task.profile;

import static com.ixnevik.master.sdk.task.profile.PolicyHost.http;
import static com.ixnevik.master.sdk.task.profile.PolicyHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.module.BackupRecoveryModule;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PolicyHost.GroupApp.class)
public class HeartbeatPolicyTest {

    // The heartbeat alarm posts checkTerminalLine; the policy in the reply is applied section by section
    // (white list; maker app and HTTP app downloaded and installed through the device's installer, the app
    // started; HTTP doc; desktop; config with the ad video; quick centre; network) and each result is posted.
    @Test
    public void heartbeatAppliesPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        http().clearRequests();
        http().serveFile("files/apps/pushed.apk", PolicyHost.apk("com.example.pushed"));
        http().serveFile("files/apps/maker.apk", PolicyHost.apk("com.example.maker"));
        http().serveFile("files/docs/manual.txt", "read me".getBytes());
        http().serveFile("files/ad/promo.mp4", new byte[]{1, 2, 3});
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        http().setPolicy(json("policy_id", 5, "policy_vid", 2,
                "appWhiteProfiles", json("white_profile_id", 10, "vid", 1, "value", json("type", "white", "setting", "white on")),
                "newlandappProfiles", json("newlandapp_profile_id", 17, "vid", 1, "value", "[" + json("file_id", 4,
                        "file_name", "maker.apk", "md5", "m1", "local_floder", "files/apps", "code", "1.0.1",
                        "package_name", "com.example.maker") + "]"),
                "appProfiles", json("app_profile_id", 11, "vid", 1, "delete_flag", "1", "value", "[" + json("file_id", 3,
                        "file_name", "pushed.apk", "md5", "m2", "local_floder", "files/apps", "code", "1.2.2",
                        "package_name", "com.example.pushed", "start_flag", "1") + "]"),
                "docProfiles", json("doc_profile_id", 12, "vid", 1, "value",
                        "[" + json("file_id", 7, "file_name", "manual.txt", "local_floder", "files/docs") + "]"),
                "desktopProfiles", json("desktop_profile_id", 13, "vid", 1, "value", json("type", "desktop", "setting", "desktop on")),
                "configProfiles", json("config_profile_id", 14, "vid", 1, "value", json("type", "config", "setting", "config on"),
                        "ad_video", http().baseUrl() + "files/ad/promo.mp4"),
                "quickProfiles", json("quick_profile_id", 15, "vid", 1, "value", json("quick", "wifi")),
                "networkProfiles", json("network_profile_id", 16, "vid", 1, "value", json("type", "network", "setting", "network on"))));

        PolicyHost.awaitRuns(1);

        assertEquals(0, http().await("pda/info/checkTerminalLine/", 0).json().get("policy_id").getAsInt());
        assertEquals(Arrays.asList("30:0:5", "80:0:5", "10:0:5", "70:0:5", "20:0:5", "60:0:5", "90:0:5", "40:0:5", "0:0:5"),
                PolicyHost.results());
        assertEquals(5, Constants.getPolicyID());
        // maker app and app: installed and recorded (the app is started below; "uninstall others" of the
        // app section then removes every user app that section does not name, the maker app included)
        assertEquals("1.2", app.getPackageManager().getPackageInfo("com.example.pushed", 0).versionName);
        List<String> apks = new ArrayList<>();
        for (PushApkEntity apk : DbManager.getDaoSession().getPushApkEntityDao().loadAll()) {
            apks.add(apk.getPushAppId() + "/" + apk.getTaskResult());
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.maker/success", "com.example.pushed/success")), new HashSet<>(apks));
        // doc: saved under Doc/<file id>/ and recorded
        assertEquals("read me", new String(Files.readAllBytes(new File(Constants.getDocFolder() + "7/manual.txt").toPath())));
        PushDocEntity doc = DbManager.getDaoSession().getPushDocEntityDao().loadAll().get(0);
        assertEquals("manual.txt/success", doc.getPushFileName() + "/" + doc.getTaskResult());
        // white list, desktop, config and network reach the device's backup/recovery service
        for (String type : new String[]{"white", "desktop", "config", "network"}) {
            assertEquals(json("type", type, "setting", type + " on"), BackupRecoveryModule.getBackupData(json("type", type, "setting", "")));
        }
        // quick centre broadcast
        String quick = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            quick = "elmeno.action.SET_QUICK_CENTER".equals(i.getAction()) ? i.getStringExtra("value") : quick;
        }
        assertEquals(json("quick", "wifi"), quick);
        // the app's launcher is started; the ad video is downloaded and played (on a thread of its own)
        List<String> started = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 5000; started.size() < 2 && System.currentTimeMillis() < end; Host.run(100)) {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName()
                        + (i.hasExtra("videoPath") ? " " + new File(i.getStringExtra("videoPath")).length() : ""));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.pushed.Main", "com.ixnevik.master.entry.ui.VideoActivity 3")),
                new HashSet<>(started));
        // "uninstall others": a user app the policy does not name is removed through the installer
        for (long end = System.currentTimeMillis() + 15000; isInstalled(app, "com.example.other") && System.currentTimeMillis() < end; ) {
            Host.run(100);
        }
        assertFalse(isInstalled(app, "com.example.other"));
        assertTrue(isInstalled(app, "com.example.pushed"));
        // each step is posted as progress
        assertEquals(1, PolicyHost.count("api/getSnPlicyRefresh/", "getDocProfiles start"));
    }

    static boolean isInstalled(Application app, String packageName) {
        try {
            app.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
