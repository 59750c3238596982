package com.ixnevik.master.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.receiver.BootService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = InitActionWithGroupTest.GroupApp.class)
public class InitActionWithGroupTest {

    // With a group stored, the start schedules the alarms and starts BootService.
    @Test
    public void startWithGroup() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size() >= 3);
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The app as it starts on a device that joined a group before. */
    public static class GroupApp extends App {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit().putString("device_group", "G1").commit();
            super.onCreate();
        }
    }
}
