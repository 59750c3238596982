package com.ixnevik.master.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.DeviceInfoActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.stub.ManagementServer;
import com.ixnevik.master.stub.MqttBroker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(application = MqttPushTest.PushApp.class)
public class PushCommandsTest {

    private static volatile boolean exitCalled;

    // Each pushed command reaches its task through PushModel; its effect and its result post.
    @Test
    public void commands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        String base = Host.servers().baseUrl();
        http.serveFile("pics/boot.png", new byte[]{1, 2, 3});
        http.serveFile("pics/wall.png", new byte[]{4, 5});
        http.serveFile("ads/ad.mp4", new byte[]{6, 7, 8, 9});
        assertEquals(2, MqttPushTest.awaitCount(http, "api/onLine/", 2));

        // Wi-Fi list and IP config: batch result, single result (group endpoint with a batch number)
        send("G1", "wifi_set", "[\"w1\",\"w2\"]", null, "T1", null);
        assertEquals("[{\"applicationId\":\"w1\",\"result\":1},{\"applicationId\":\"w2\",\"result\":1}]",
                result("pda/result/batchResult/", "T1").get("remark").toString());
        send("SN1", "wifi_remove", null, null, "T2", "B2");
        assertEquals("B2", result("pda/result/singleGroup/", "T2").get("batchNumber").getAsString());
        send("SN1", "wifi_ip_config", "{\"type\":\"staticType\",\"wifiname\":\"AP\",\"staticAddress\":\"10.0.0.5\"}", null, "T3", null);
        assertEquals("SN1", result("pda/result/singleResult/", "T3").get("imei").getAsString());
        Intent wifi = broadcast(app, "com.android.elmeno.WifiConfig");
        assertEquals("AP", wifi.getStringExtra("ssid"));
        assertEquals("10.0.0.5", wifi.getStringExtra("ip"));
        assertFalse(wifi.getBooleanExtra("dhcp", true));

        // White and black lists: the device's white-list manager keeps the packages, Device info lists them,
        // and white_upload sends them
        send("G1", "white_set", "[\"p.a\",\"p.b\"]", "WL", "T4", null);
        assertEquals("[{\"applicationId\":\"p.a\",\"result\":1},{\"applicationId\":\"p.b\",\"result\":1}]",
                result("pda/result/batchResult/", "T4").get("remark").toString());
        assertEquals("[\"WL\"]", Constants.getWhiteNames());
        Robolectric.buildActivity(DeviceInfoActivity.class).setup().get().findViewById(R.id.whiteList).performClick();
        ListAdapter white = ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.whiteListView)).getAdapter();
        assertEquals("p.a p.b", white.getItem(0) + " " + white.getItem(1));
        request("pda/monitor/whiteList/", "p.b"); // white_set's own upload
        http.clearRequests();
        send("G1", "white_upload", null, null, null, null);
        assertTrue(request("pda/monitor/whiteList/", "SN1").body.contains("\"applicationId\":\"p.b\""));
        send("G1", "black_set", "[\"p.b\"]", "BL", "T5", null);
        result("pda/result/batchResult/", "T5");
        assertTrue(Constants.getBlackApplications().contains("p.b"));
        send("G1", "black_remove", "[\"p.b\"]", "BL", "T6", null);
        result("pda/result/batchResult/", "T6");
        assertEquals("[]", Constants.getBlackApplications());
        send("G1", "white_remove", "[\"p.a\",\"p.b\"]", "WL", "T7", null);
        result("pda/result/batchResult/", "T7");
        assertEquals("[]", Constants.getWhiteNames());
        send("G1", "white_remove_all", null, null, "T8", null);
        result("pda/result/singleResult/", "T8");

        // Uninstall (a package not installed counts as removed), then the app lists
        send("G1", "apk_uninstall", "[\"p.c\"]", null, "T9", null);
        assertEquals("[{\"applicationId\":\"p.c\",\"result\":1}]", result("pda/result/batchResult/", "T9").get("remark").toString());
        request("pda/monitor/appList/", "applications");
        send("G1", "apk_desktop_list", null, null, null, null);
        request("pda/monitor/desktopList/", "applications");

        // Boot animation and wallpaper: downloaded from the server, handed to the device by broadcast
        send("G1", "boot_animation", "[{\"local_floder\":\"pics\",\"pic_name\":\"boot.png\"}]", null, "T10", null);
        assertEquals(3, new File(broadcast(app, "elmeno.action.SET_BOOTANIMATION").getStringExtra("FULL_FILENAME")).length());
        send("G1", "background", "[{\"local_floder\":\"pics\",\"pic_name\":\"wall.png\"}]", null, "T11", null);
        assertEquals(2, new File(broadcast(app, "elmeno.action.SET_WALLPAPER").getStringExtra("FULL_FILENAME")).length());

        // Ad video: downloaded, then played full screen
        send("G1", "ad_video", "[{\"s3Url\":\"" + base + "ads/ad.mp4\",\"pic_name\":\"ad\"}]", null, "T12", null);
        Intent video = null;
        for (int i = 0; i < 100 && video == null; i++) {
            Host.run(50);
            video = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.ixnevik.master.entry.ui.VideoActivity", video.getComponent().getClassName());
        assertEquals(4, new File(video.getStringExtra("videoPath")).length());

        // Home key
        send("G1", "home_key", "com.a/.Home", null, null, null);
        Intent home = broadcast(app, "elmeno.action.HOMEKEY_SWITCH_STATE");
        assertTrue(home.getBooleanExtra("ENABLE", false));
        assertEquals("com.a.Home", home.getStringExtra("CLASSNAME"));

        // Admin desktop apps: add (nothing stored yet), update, remove, clear
        send("G1", "desktop_add", "[\"d1\"]", null, null, null);
        assertEquals("[\"d1\"]", appList("[\"d1\"]"));
        send("G1", "desktop_update", "[\"x\",\"y\"]", null, null, null);
        send("G1", "desktop_remove", "[\"x\"]", null, null, null);
        assertEquals("[\"y\"]", appList("[\"y\"]"));
        send("G1", "desktop_clear", null, null, null, null);
        assertEquals("[]", appList("[]"));
        broadcast(app, "zltd.intent.action.APP_CHANGED");

        // Heartbeat reply, the system log (the device's logcat) and the app's log upload
        send("G1", "heart_respond", null, null, null, null);
        assertEquals("SN1", request("api/respond", "SN1").json().get("sn").getAsString());
        send("G1", "sys_log", null, null, null, null);
        assertTrue(request("test/postLog/", "filename=\"SN1_sys.txt\"").body.contains("type = sys_log"));
        send("G1", "ndevor_log", null, null, null, null);
        assertTrue(request("test/postLog/", "filename=\"SN1.txt\"").header("content-type").startsWith("multipart/form-data"));

        // Group change: the new group is stored and subscribed (api/onLine/ again), and commands on it arrive
        int onLine = MqttPushTest.awaitCount(http, "api/onLine/", 0);
        send("G1", "group_change", "{\"new_tg_num\":\"G2\"}", null, null, null);
        ManagementServer.Request t13 = null;
        for (int i = 0; i < 20 && t13 == null; i++) {
            send("G2", "wifi_remove", null, null, "T13", null); // not retained: sent until G2 is subscribed
            for (int j = 0; j < 10 && t13 == null; j++) {
                Host.run(50);
                for (ManagementServer.Request r : http.requests()) if (r.body.contains("\"T13\"")) t13 = r;
            }
        }
        assertEquals("pda/result/singleResult/", t13.path);
        assertEquals("G2", Constants.getGroup());
        assertTrue(MqttPushTest.awaitCount(http, "api/onLine/", onLine + 1) > onLine);

        // Group removal: the group data goes, the timers stop, and the process would end (System.exit is
        // caught here so the test JVM lives on)
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) {
                exitCalled = true;
                throw new SecurityException("exit");
            }
        });
        try {
            send("G2", "group_remove", null, null, null, null);
            for (int i = 0; i < 100 && !exitCalled; i++) Host.run(50);
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(exitCalled);
        assertEquals("", Constants.getGroup());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(com.ixnevik.master.sdk.R.string.group_deleted), shown.extras.getString(Notification.EXTRA_TEXT));
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertTrue(shadowOf(a.operation).getSavedIntent().toString(), shadowOf(a.operation).getSavedIntent().getComponent() == null);
        }
    }

    /** Publishes a command on the topic, as the management server pushes one. */
    public static void send(String topic, String type, String value, String name, String taskId, String batch) {
        JsonObject m = new Gson().fromJson(MqttBroker.message("command", type, null, null, value), JsonObject.class);
        m.addProperty("name", name);
        m.addProperty("taskId", taskId);
        m.addProperty("batchNumber", batch);
        Host.servers().publish(topic, m.toString());
    }

    /** The first request to path whose body holds the text, waiting up to 10 s. */
    private static ManagementServer.Request request(String path, String text) {
        for (int i = 0; i < 200; i++) {
            for (ManagementServer.Request r : Host.servers().http.requests()) {
                if (r.path.equals(path) && r.body.contains(text)) return r;
            }
            Host.run(50);
        }
        StringBuilder paths = new StringBuilder();
        for (ManagementServer.Request r : Host.servers().http.requests()) paths.append(r.path).append(' ');
        throw new AssertionError("no " + path + " with " + text + " in " + paths);
    }

    /** The task result posted to path for a task id. */
    private static JsonObject result(String path, String taskId) {
        JsonObject json = request(path, "\"taskId\":\"" + taskId + "\"").json();
        assertEquals(taskId, json.get("taskId").getAsString());
        return json;
    }

    /** A broadcast with the action sent since the last look, waiting for it up to 10 s. */
    private static Intent broadcast(Application app, String action) {
        for (int i = 0; i < 200; i++) {
            Host.run(50);
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(b.getAction())) {
                    shadowOf(app).clearBroadcastIntents();
                    return b;
                }
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private static String appList(String expected) {
        for (int i = 0; i < 100 && !expected.equals(Constants.getAppList()); i++) Host.run(50);
        return Constants.getAppList();
    }
}
