package com.ixnevik.master.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.receiver.ApkUpgradeReceiver;
import com.ixnevik.master.entry.ui.ShowDialogActivity;
import com.ixnevik.master.entry.ui.SplashActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.data.PowerEntity;
import com.ixnevik.master.sdk.module.BackupRecoveryModule;
import com.ixnevik.master.sdk.task.profile.PolicyHost;
import com.ixnevik.master.sdk.task.timer.battery.BatteryAdapter;
import com.ixnevik.master.sdk.task.timer.push.PushTimerService;
import com.ixnevik.master.sdk.update.api.OSUpdateParams;
import com.ixnevik.master.sdk.update.api.OSUpdateResponseVO;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// The app's settings are a process-wide SharedPreferences kept from the first test, so the test
// that lets the heartbeat run (and stores what it uploads) runs last.
@RunWith(RobolectricTestRunner.class)
@Config(application = ReceiversTest.GroupApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReceiversTest {
    private static final String TRANS = "com.ixnevik.master.entry.ui.main.TransActivity";

    // The manifest receivers. Boot and shutdown are recorded as power rows and boot starts the
    // app's services; an added package restarts Splash only when it is this app (named by the
    // "package:" data or by extra_package); the show-progress broadcast opens, updates and closes
    // ShowDialogActivity.
    @Test
    public void manifestReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        drain(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        StringBuilder actions = new StringBuilder();
        for (PowerEntity row : DbManager.getDaoSession().getPowerEntityDao().loadAll()) actions.append(row.getAction()).append(' ');
        assertEquals("on off ", actions.toString());
        assertEquals("[" + TRANS + "]", activities(app).toString());
        Set<String> services = drain(app);
        assertTrue(services.toString(), services.contains(PushTimerService.class.getName())
                && services.contains(BootService.class.getName()));

        // Robolectric gives manifest receivers their filters' actions only, so an intent with
        // "package:" data reaches the receiver directly, as the system delivers it.
        new ApkUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        new ApkUpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
        app.sendBroadcast(new Intent("elmeno.intent.action.PACKAGE_ADDED").putExtra("extra_package", app.getPackageName()));
        idle();
        String splash = SplashActivity.class.getName();
        assertEquals("[" + splash + ", " + TRANS + ", " + TRANS + ", " + splash + ", " + TRANS + "]", activities(app).toString());

        String show = "elmeno.intent.action.SHOW_PROGRESS_DIALOG";
        app.sendBroadcast(new Intent(show).putExtra("set_progress", 0));
        idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowDialogActivity.class.getName(), open.getComponent().getClassName());
        ShowDialogActivity dialog = Robolectric.buildActivity(ShowDialogActivity.class, open).setup().get();
        app.sendBroadcast(new Intent(show).putExtra("set_progress", 40));
        idle();
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.progresstxt)).getText().toString());
        app.sendBroadcast(new Intent(show).putExtra("finish", true));
        idle();
        assertTrue(dialog.isFinishing());
    }

    // The runtime receivers that InitActionOnApp wires: battery (cached level, LOW -> status
    // 10), network up (keep-alive service), package changes ("package:" data) upload the maker app
    // list, screen on applies the cached policy, time tick resumes a pending OS download, the screen
    // saver plays the cached ad video and screenvideo.action opens VideoActivity from the app.
    @Test
    public void runtimeReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        http.clearRequests();
        drain(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW).putExtra(BatteryManager.EXTRA_LEVEL, 3)
                .putExtra(BatteryManager.EXTRA_SCALE, 20));
        idle();
        assertEquals(15, BatteryAdapter.batteryLevelEntity.getBatteryLevel());
        assertEquals(10, BatteryAdapter.batteryLevelEntity.getBatteryStatus());
        assertTrue(drain(app).contains(BootService.class.getName()));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        idle();
        assertTrue(drain(app).contains(BootService.class.getName()));

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:other.app")));
        Constants.setRecoverJsonCache("{\"policy_id\":3,\"policy_vid\":1}");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        OSUpdateParams params = new OSUpdateParams();
        params.setType("1");
        Constants.setOSUpdateParams(params);
        OSUpdateResponseVO vo = new com.google.gson.Gson().fromJson("{\"status\":\"1\",\"md5\":\"00\",\"httpURL\":\""
                + Host.servers().baseUrl() + "os/missing.zip\"}", OSUpdateResponseVO.class);
        Constants.setOSUpdateResponseVO(vo);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        http.serveFile("ad/video.mp4", new byte[]{1, 2, 3});
        Constants.setAdCache(Host.servers().baseUrl() + "ad/video.mp4");
        app.sendBroadcast(new Intent("android.intent.action.SCREENSAVERRECEIVER"));
        idle();
        assertNotNull(http.await("pda/info/uploadNewlandAppVersion/", 5000));
        assertEquals(3, http.await("policyResult/postPolicyResult/", 5000).json().get("policy_id").getAsInt());
        assertNotNull(http.await("os/missing.zip", 5000));
        Intent video = null;
        for (int i = 0; i < 100 && video == null; i++) {
            Thread.sleep(50);
            video = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.ixnevik.master.entry.ui.VideoActivity", video.getComponent().getClassName());
        assertEquals(3, new File(video.getStringExtra("videoPath")).length());

        app.sendBroadcast(new Intent("screenvideo.action"));
        idle();
        video = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ixnevik.master.entry.ui.VideoActivity", video.getComponent().getClassName());
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // With the screen off the device refuses a config that carries scan_setting: the heartbeat's
    // policy reports the config failed and stays cached; screen on applies it again, and the device
    // then holds the scan setting.
    @Test
    public void screenOnReappliesRefusedScanConfig() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPowerManager power = shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE));
        power.turnScreenOn(false);
        String old = ":" + Constants.getPolicyID();
        String config = "{\"type\":\"config\",\"scan_setting\":[{\"scan_mode\":\"1\"}]}";
        PolicyHost.http().clearRequests();
        PolicyHost.http().setPolicy(PolicyHost.json("policy_id", 6, "policy_vid", 1,
                "configProfiles", PolicyHost.json("config_profile_id", 14, "vid", 1, "value", config)));
        PolicyHost.awaitRuns(1);
        assertEquals(Arrays.asList("60:0" + old, "0:0" + old), PolicyHost.results());
        assertEquals(6, JsonUtils.fromJson(Constants.getRecoverJsonCache(), PolicyBean.class).getPolicy_id());
        // later heartbeats carry no policy, so only the screen-on run applies it again
        PolicyHost.http().setPolicy(null);

        power.turnScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        PolicyHost.awaitRuns(2);
        assertEquals(Arrays.asList("60:0" + old, "0:0" + old, "60:0:6", "0:0:6"), PolicyHost.results());
        assertEquals(config, BackupRecoveryModule.getBackupData("{\"type\":\"config\",\"scan_setting\":[]}"));
    }

    /** The time tick's OS download makes its folder under /data/ota_package when the host lets it. */
    @After
    public void removeOtaFolder() {
        for (File f = new File(Constants.getOSUpdateFolder(), "00"); f != null && f.delete(); f = f.getParentFile()) { }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started so far, in order (class or action), and forgets them. */
    private static List<String> activities(Application app) {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            started.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        return started;
    }

    /** The services started so far (and forgets them). */
    private static Set<String> drain(Application app) {
        Set<String> names = new HashSet<>();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) names.add(started.getComponent().getClassName());
        return names;
    }

    /** The device joined a group before. */
    public static class GroupApp extends Host.HostApp {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit().putString("device_group", "G1").commit();
            super.onCreate();
        }
    }
}
