package com.ixnevik.master.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.ui.UpdateOSDownActivity;
import com.ixnevik.master.entry.ui.push.PushActivity;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;
import com.ixnevik.master.stub.ManagementServer;
import com.ixnevik.master.stub.MqttBroker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MqttPushTest.PushApp.class)
public class MqttPushTest {

    // With a group stored, the start connects to the broker, subscribes the group and the SN
    // topic (each posts api/onLine/); a type "1" notification on the group topic is stored, notified
    // and opens the message tab showing it; an "update" notification on the SN topic opens the OS update screen.
    @Test
    public void connectSubscribeAndNotify() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManagementServer http = Host.servers().http;
        assertEquals(2, awaitCount(http, "api/onLine/", 2));
        assertEquals("SN1", http.await("api/onLine/", 0).json().get("sn").getAsString());

        Host.servers().publish("G1", MqttBroker.message("notification", "1", "Hello", "Meeting at 9", "v1"));
        Intent open = awaitNotification(app, "Meeting at 9");
        assertEquals("message", open.getAction());
        List<PushMessageEntity> rows = DbManager.getDaoSession().getPushMessageEntityDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("Hello", rows.get(0).getTitle());
        assertEquals("v1", rows.get(0).getValue());
        assertEquals(PushActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        PushActivity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
        for (int i = 0; i < 50 && !hasText(push.getWindow().getDecorView(), "Hello"); i++) Host.run(50);
        ViewPager pager = push.findViewById(com.ixnevik.master.entry.R.id.viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(hasText(push.getWindow().getDecorView(), "Hello"));

        Host.servers().publish("SN1", MqttBroker.message("notification", "update", "OS", "New firmware", "{}"));
        open = awaitNotification(app, "New firmware");
        assertEquals(UpdateOSDownActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals(1, DbManager.getDaoSession().getPushMessageEntityDao().count());
    }

    public static int awaitCount(ManagementServer http, String path, int n) {
        int count = 0;
        for (int i = 0; i < 300 && count < n; i++) {
            Host.run(50);
            count = 0;
            for (ManagementServer.Request r : http.requests()) if (r.path.equals(path)) count++;
        }
        return count;
    }

    /** The content intent of the app's notification once it shows the text. */
    private static Intent awaitNotification(Application app, String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 200; i++) {
            Host.run(50);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                    assertNotNull(n.contentIntent);
                    return shadowOf(n.contentIntent).getSavedIntent();
                }
            }
        }
        throw new AssertionError("no notification " + text);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The app on a device whose group (G1) and SN (SN1) are stored. */
    public static class PushApp extends Host.HostApp {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit()
                    .putString("device_group", "G1").putString("sn", "SN1").commit();
            super.onCreate();
        }
    }
}
