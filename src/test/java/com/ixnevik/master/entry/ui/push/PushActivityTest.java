package com.ixnevik.master.entry.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.push.message.MessageActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dao.DaoSession;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;
import com.ixnevik.master.sdk.push.MqttPushTest;
import com.ixnevik.master.sdk.push.PushCommandsTest;
import com.ixnevik.master.sdk.task.profile.PolicyHost;
import com.ixnevik.master.stub.ManagementServer;
import com.ixnevik.master.stub.MqttBroker;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The MQTT client is a process-wide singleton holding the first test's app, so the test that
// checks what a push starts runs first.
@RunWith(RobolectricTestRunner.class)
@Config(application = MqttPushTest.PushApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushActivityTest {

    // A pushed app task of two APKs shows both rows on the apps tab; "Install" on each downloads
    // it with Range requests, checks its MD5, installs it silently through the device's installer,
    // marks the row and posts the task result with the push's batch number; a file whose MD5 does not
    // match is not installed and its failure is posted. Apps pushed for forced install are installed
    // at once, and the one whose start flag is "1" is started.
    @Test
    public void installPushedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        byte[] apk = apk("com.demo.scanner", 2);
        http.serveFile("files/apps/scanner.apk", apk);
        http.serveFile("files/apps/other.apk", apk("com.demo.other", 1));
        byte[] forced = PolicyHost.apk("com.demo.forced");
        byte[] started = PolicyHost.apk("com.demo.started");
        http.serveFile("files/apps/forced.apk", forced);
        http.serveFile("files/apps/started.apk", started);
        MqttPushTest.awaitCount(http, "api/onLine/", 2);

        PushActivity screen = Robolectric.buildActivity(PushActivity.class).setup().get();
        Host.run(200);
        PushCommandsTest.send("G1", "apk_push", "[" + file("11", "apps", "scanner.apk", md5(apk)) + ","
                + file("12", "apps", "other.apk", "0123456789abcdef0123456789abcdef") + "]", null, "T1", "B1");
        for (int i = 0; i < 100 && row(screen, 0, 1) == null; i++) Host.run(50);
        View row = row(screen, 0, 1);
        assertEquals("scanner.apk", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1.2.2", ((TextView) row.findViewById(R.id.version)).getText().toString());
        row.findViewById(R.id.btn_install).performClick();
        row(screen, 0, 0).findViewById(R.id.btn_install).performClick();

        Map<String, String> states = new HashMap<>();
        for (int i = 0; i < 400 && !("3".equals(states.get("11:B1")) && "4".equals(states.get("12:B1"))); i++) {
            Host.run(20);
            for (ManagementServer.Request r : http.requests()) {
                if (r.path.equals("taskNew/postTaskResult/")) {
                    JsonObject data = JsonParser.parseString(r.json().get("data").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
                    states.put(data.get("file_id").getAsString() + ":" + r.json().get("batchNumber").getAsString(), data.get("state").getAsString());
                }
            }
        }
        assertEquals("3", states.get("11:B1"));
        assertEquals("4", states.get("12:B1"));
        assertEquals(2, app.getPackageManager().getPackageInfo("com.demo.scanner", 0).versionCode);
        Map<String, String> results = new HashMap<>();
        for (PushApkEntity e : DbManager.getDaoSession().getPushApkEntityDao().loadAll()) results.put(e.getPushFileName(), e.getTaskResult());
        assertEquals("success", results.get("scanner.apk"));
        assertEquals("failed", results.get("other.apk"));
        assertFalse(ApkUtils.isInstall(app, "com.demo.other"));
        int ranges = 0;
        for (ManagementServer.Request r : http.requests()) {
            ranges += r.path.equals("files/apps/scanner.apk") && ("bytes=0-" + (apk.length - 1)).equals(r.header("Range")) ? 1 : 0;
        }
        assertEquals(1, ranges);
        Host.run(100);
        assertEquals(screen.getString(R.string.executed_successfully),
                ((TextView) row(screen, 0, 1).findViewById(R.id.proinfo)).getText().toString());

        JsonObject start = JsonParser.parseString(file("14", "apps", "started.apk", md5(started))).getAsJsonObject();
        start.addProperty("start_flag", "1");
        PushCommandsTest.send("G1", "apk_force", "[" + file("13", "apps", "forced.apk", md5(forced)) + "," + start + "]", null, "T1", "B1");
        List<String> launched = new ArrayList<>();
        for (int i = 0; i < 200 && !(ApkUtils.isInstall(app, "com.demo.forced") && launched.contains("com.demo.started.Main")); i++) {
            Host.run(50);
            for (Intent s; (s = shadowOf(app).getNextStartedActivity()) != null; ) {
                launched.add(s.getComponent() == null ? null : s.getComponent().getClassName());
            }
        }
        assertTrue(ApkUtils.isInstall(app, "com.demo.forced"));
        assertTrue(ApkUtils.isInstall(app, "com.demo.started"));
        assertTrue(launched.toString(), launched.contains("com.demo.started.Main"));
        assertFalse(launched.contains("com.demo.forced.Main"));
    }

    // A pushed doc is downloaded at once and its row offers Open, which opens it in the app
    // that views its type; a pushed message, tapped, is marked read, its read status uploaded, and
    // it opens in MessageActivity; a new intent with "flag" switches the open screen to the message tab.
    @Test
    public void openDocAndReadMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        DaoSession db = DbManager.getDaoSession();
        http.serveFile("files/docs/price.pdf", "%PDF".getBytes(StandardCharsets.UTF_8));
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer.PdfActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        MqttPushTest.awaitCount(http, "api/onLine/", 2);
        PushCommandsTest.send("G1", "doc_push", "[" + file("21", "docs", "price.pdf", "") + "]", null, "T1", "B1");
        JsonObject message = new Gson().fromJson(MqttBroker.message("notification", "1", "Inventory", "Shelf count", "Count shelf 4 today"), JsonObject.class);
        message.addProperty("taskId", "T9");
        Host.servers().publish("G1", message.toString());
        for (int i = 0; i < 200 && db.getPushMessageEntityDao().count() == 0; i++) Host.run(50);
        for (int i = 0; i < 200 && !new File(Constants.getDocFilePath(db.getPushDocEntityDao().loadAll().get(0))).exists(); i++) Host.run(50);

        ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class).setup();
        PushActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ((RadioButton) screen.findViewById(R.id.radioBtndoc)).setChecked(true);
        Host.run(200);
        assertEquals(View.VISIBLE, row(screen, 1, 0).findViewById(R.id.btn_look).getVisibility());
        row(screen, 1, 0).findViewById(R.id.btn_look).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());

        controller.newIntent(new Intent(app, PushActivity.class).putExtra("flag", true));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((RadioButton) screen.findViewById(R.id.radioBtnmessage)).isChecked());
        Host.run(200);
        View row = row(screen, 2, 0);
        assertEquals("Inventory", ((TextView) row.findViewById(R.id.msg_title_tv)).getText().toString());
        row.performClick();
        PushMessageEntity read = db.getPushMessageEntityDao().loadAll().get(0);
        assertTrue(read.getReadStatus());
        ManagementServer.Request status = null;
        for (int i = 0; i < 100 && status == null; i++) {
            Host.run(20);
            status = http.await("pda/result/taskMessageResult/", 1);
        }
        assertNotNull(status);
        assertEquals("T9", status.json().get("taskId").getAsString());
        Intent shownIntent = shadowOf(screen).getNextStartedActivity();
        MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, shownIntent).setup().get();
        assertEquals("Inventory", ((TextView) shown.findViewById(R.id.msg_title_tv)).getText().toString());
        assertEquals("Count shelf 4 today", ((TextView) shown.findViewById(R.id.msg_content_tv)).getText().toString());
        Host.run(200);
        assertTrue(db.getPushMessageEntityDao().load(read.getUid()).getReadStatusUpload());
    }

    /** A pushed file as the server describes it (ServerFileBean), version 1.2.2. */
    private static String file(String id, String folder, String name, String md5) {
        JsonObject f = new JsonObject();
        f.addProperty("file_id", id);
        f.addProperty("file_name", name);
        f.addProperty("local_floder", "files/" + folder);
        f.addProperty("md5", md5);
        f.addProperty("code", "1.2.2");
        return f.toString();
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    /** A row of the list on the given page, after a layout pass. */
    private static View row(PushActivity screen, int page, int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(index);
    }

    /** A real APK of the given package and version, made with aapt as the build makes R. */
    public static byte[] apk(String pkg, int versionCode) throws Exception {
        return PolicyHost.aapt("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionCode + ".0\"/>");
    }
}
