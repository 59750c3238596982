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
import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class PushActivityTest {

    // J12: "Install" on a pushed APK row downloads it with Range requests, checks its MD5, installs
    // it silently through the device's installer, marks the row and posts the task result; a file
    // whose MD5 does not match is not installed and its failure is posted.
    @Test
    public void installPushedApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        byte[] apk = apk("com.demo.scanner", 2);
        http.serveFile("files/apps/scanner.apk", apk);
        http.serveFile("files/apps/other.apk", apk("com.demo.other", 1));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        PushApkEntity push = push("11", "scanner.apk", md5, 2000);
        PushApkEntity bad = push("12", "other.apk", "0123456789abcdef0123456789abcdef", 1000);

        PushActivity screen = Robolectric.buildActivity(PushActivity.class).setup().get();
        Host.run(200);
        View row = row(screen, 0, 0);
        assertEquals("scanner.apk", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1.2.2", ((TextView) row.findViewById(R.id.version)).getText().toString());
        row.findViewById(R.id.btn_install).performClick();
        row(screen, 0, 1).findViewById(R.id.btn_install).performClick();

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
        assertEquals("success", DbManager.getDaoSession().getPushApkEntityDao().load(push.getUid()).getTaskResult());
        assertEquals("failed", DbManager.getDaoSession().getPushApkEntityDao().load(bad.getUid()).getTaskResult());
        assertFalse(ApkUtils.isInstall(app, "com.demo.other"));
        int ranges = 0;
        for (ManagementServer.Request r : http.requests()) {
            ranges += r.path.equals("files/apps/scanner.apk") && ("bytes=0-" + (apk.length - 1)).equals(r.header("Range")) ? 1 : 0;
        }
        assertEquals(1, ranges);
        Host.run(100);
        assertEquals(screen.getString(R.string.executed_successfully),
                ((TextView) row(screen, 0, 0).findViewById(R.id.proinfo)).getText().toString());
    }

    private static PushApkEntity push(String fileId, String name, String md5, long createTime) {
        PushApkEntity push = new PushApkEntity();
        push.setPushFileId(fileId);
        push.setBatchNumber("B1");
        push.setCreateTime(createTime);
        push.setPushFileName(name);
        push.setPushFileMD5(md5);
        push.setRelativeUrl("files/apps/" + name);
        push.setPushAppId("com.demo." + name.replace(".apk", ""));
        push.setPushVersionName("1.2");
        push.setPushVersionCode("2");
        DbManager.getDaoSession().getPushApkEntityDao().insert(push);
        return push;
    }

    // J12: a pushed doc opens in the app that views its type; tapping a message marks it read,
    // uploads the read status and opens it in MessageActivity; a new intent with "flag" switches
    // the open screen to the message tab.
    @Test
    public void openDocAndReadMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        DaoSession db = DbManager.getDaoSession();
        PushDocEntity doc = new PushDocEntity();
        doc.setPushFileId("21");
        doc.setPushFileName("price.pdf");
        db.getPushDocEntityDao().insert(doc);
        File file = new File(Constants.getDocFilePath(doc));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF".getBytes(StandardCharsets.UTF_8));
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer.PdfActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        PushMessageEntity message = new PushMessageEntity();
        message.setTitle("Inventory");
        message.setValue("Count shelf 4 today");
        message.setTaskId("T9");
        db.getPushMessageEntityDao().insert(message);

        ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class).setup();
        PushActivity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ((RadioButton) screen.findViewById(R.id.radioBtndoc)).setChecked(true);
        Host.run(200);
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
        assertTrue(db.getPushMessageEntityDao().load(message.getUid()).getReadStatus());
        ManagementServer.Request status = null;
        for (int i = 0; i < 100 && status == null; i++) {
            Host.run(20);
            status = http.await("pda/result/taskMessageResult/", 1);
        }
        assertNotNull(status);
        assertEquals("T9", status.json().get("taskId").getAsString());
        Intent read = shadowOf(screen).getNextStartedActivity();
        MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, read).setup().get();
        assertEquals("Inventory", ((TextView) shown.findViewById(R.id.msg_title_tv)).getText().toString());
        assertEquals("Count shelf 4 today", ((TextView) shown.findViewById(R.id.msg_content_tv)).getText().toString());
        Host.run(200);
        assertTrue(db.getPushMessageEntityDao().load(message.getUid()).getReadStatusUpload());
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
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File out = new File(dir, "app.apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"" + versionCode + ".0\"/>")
                .getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return Files.readAllBytes(out.toPath());
    }
}
