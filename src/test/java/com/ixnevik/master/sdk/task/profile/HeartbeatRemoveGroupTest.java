package com.ixnevik.master.sdk.task.profile;

import static com.ixnevik.master.sdk.task.profile.PolicyHost.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.task.timer.heart.HeartBeetReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HeartbeatRemoveGroupTest.PolicyApp.class)
public class HeartbeatRemoveGroupTest {

    // A heartbeat answered with status "2" removes the group: the group, its stored policy and its
    // timers are gone, and the app ends itself (System.exit, caught here so the test's JVM lives on).
    @Test
    public void statusTwoRemovesGroup() {
        http().clearRequests();
        http().setHeartbeatStatus("2");
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (long end = System.currentTimeMillis() + 15000; exit[0] < 0 && System.currentTimeMillis() < end; ) {
                Host.run(100);
            }
        } finally {
            System.setSecurityManager(null);
            http().setHeartbeatStatus("1");
        }
        assertEquals(0, exit[0]);
        assertEquals("", Constants.getGroup());
        assertEquals(0, Constants.getPolicyID());
        // the timers are stopped (the MQTT client's ping alarm may stay until the process ends)
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<String> timers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            timers.add(intent == null ? null : intent.toString());
        }
        assertFalse(timers.toString(), timers.toString().contains(HeartBeetReceiver.class.getSimpleName()));
    }

    /** In group G1 with policy 5 applied before. */
    public static class PolicyApp extends PolicyHost.GroupApp {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit().putInt("policy_id", 5).commit();
            super.onCreate();
        }
    }
}
