package com.ixnevik.master.sdk.task.profile;

import static com.ixnevik.master.sdk.task.profile.PolicyHost.http;
import static com.ixnevik.master.sdk.task.profile.PolicyHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.policy.AppEntity;
import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;
import com.ixnevik.master.sdk.policy.PolicyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PolicyHost.GroupApp.class)
// The JVM's own TLS, as on a JVM host: OkHttp then refused Worker's one-argument sslSocketFactory, so no HTTP
// download started (with Robolectric's Conscrypt it is accepted).
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileFtpTest {

    // Firmware, apps and docs over FTP (the FTP stand-in's folder), "uninstall others" after FTP apps, a
    // zero-length HTTP doc (Foreman made no worker and never finished), and the app-policy rows of PolicyManager
    // from an FTP list (it parsed the HTTP value as the FTP list, stored the failure step and task type 0, so no
    // worker started).
    @Test
    public void ftpAppsAndDocs() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        File root = Host.servers().ftp.root();
        new File(root, "apps").mkdirs();
        new File(root, "docs").mkdirs();
        Files.write(new File(root, "apps/ftp.apk").toPath(), PolicyHost.apk("com.example.ftpapp"));
        Files.write(new File(root, "apps/policy.apk").toPath(), PolicyHost.apk("com.example.policyapp"));
        Files.write(new File(root, "docs/notice.txt").toPath(), "notice".getBytes());
        http().clearRequests();
        http().serveFile("files/empty.txt", new byte[0]);
        String port = String.valueOf(Host.servers().ftp.port());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(pm).installPackage(other);
        http().setPolicy(json("policy_id", 8, "policy_vid", 1,
                "firmwareProfiles", json("firmware_profile_id", 20, "vid", 1, "type", "4", "download_time", "2099-01-01 00:00",
                        "ftp_value", "[" + json("ftp_firmware_name", "NEW-OS", "file_url", "/os/update.zip",
                                "ftpIp", "127.0.0.1", "ftpPort", port) + "]"),
                "appProfiles", json("app_profile_id", 21, "vid", 1, "delete_flag", "1", "ftp_value", "[" + json("file_id", "21",
                        "file_name", "ftp.apk", "file_url", "/apps/ftp.apk", "ftpIp", "127.0.0.1", "ftpPort", port) + "]"),
                "docProfiles", json("doc_profile_id", 22, "vid", 1,
                        "ftp_value", "[" + json("file_id", "22", "file_name", "notice.txt", "file_url", "/docs/notice.txt",
                                "ftpIp", "127.0.0.1", "ftpPort", port) + "]",
                        "value", "[" + json("file_id", 23, "file_name", "empty.txt", "local_floder", "files") + "]")));

        PolicyHost.awaitRuns(1);

        assertEquals(Arrays.asList("50:0:8", "10:0:8", "70:0:8", "0:0:8"), PolicyHost.results());
        // the FTP firmware is handed to the OS updater, which waits for the start time
        assertEquals("NEW-OS", Constants.getFtpSysBean().getFtp_firmware_name());
        assertEquals("OS Update Start Time: 2099-01-01 00:00", ProStatus.sContent.osPro);
        assertEquals("1.2", pm.getPackageInfo("com.example.ftpapp", 0).versionName);
        assertEquals("success", DbManager.getDaoSession().getPushApkEntityDao().loadAll().get(0).getTaskResult());
        assertEquals("notice", new String(Files.readAllBytes(new File(Constants.getDocFolder() + "22/notice.txt").toPath())));
        assertEquals(0, new File(Constants.getDocFolder() + "23/empty.txt").length());
        assertEquals(2, DbManager.getDaoSession().getPushDocEntityDao().count());
        // "uninstall others" of an FTP app list removes a user app that the list does not name
        Application app = RuntimeEnvironment.getApplication();
        for (long end = System.currentTimeMillis() + 15000; HeartbeatPolicyTest.isInstalled(app, "com.example.other")
                && System.currentTimeMillis() < end; ) {
            Host.run(100);
        }
        assertFalse(HeartbeatPolicyTest.isInstalled(app, "com.example.other"));
        assertTrue(HeartbeatPolicyTest.isInstalled(app, "com.example.ftpapp"));

        // the app policy kept as rows: an FTP-only list is loaded and its worker installs the app
        PolicyEntity main = new PolicyEntity();
        main.setType("main");
        main.setCurrent_action_pid(8);
        PolicyEntity appPolicy = new PolicyEntity();
        appPolicy.setType("app");
        appPolicy.setPolicyDetail(json("ftp_value", "[" + json("file_id", "31", "file_name", "policy.apk",
                "file_url", "/apps/policy.apk", "ftpIp", "127.0.0.1", "ftpPort", port) + "]"));
        DbManager.getDaoSession().getPolicyEntityDao().insertOrReplace(main);
        DbManager.getDaoSession().getPolicyEntityDao().insertOrReplace(appPolicy);
        PolicyManager.getInstance().startAppPolicy();
        List<AppEntity> rows = DbManager.getDaoSession().getAppEntityDao().loadAll();
        for (long end = System.currentTimeMillis() + 20000; rows.get(0).getActionResult() < 2 && System.currentTimeMillis() < end; ) {
            Host.run(100);
            rows = DbManager.getDaoSession().getAppEntityDao().loadAll();
        }
        assertEquals("load_app_policy_success", DbManager.getDaoSession().getPolicyEntityDao().load("app").getActionStep());
        assertEquals(1, rows.size());
        assertEquals("1/1/2", rows.get(0).getTaskType() + "/" + rows.get(0).getAppSource() + "/" + rows.get(0).getActionResult());
        assertEquals("1.2", pm.getPackageInfo("com.example.policyapp", 0).versionName);
    }
}
