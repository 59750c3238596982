package com.ixnevik.master.sdk.app;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnevik.master.sdk.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InitActionOnAppTest {

    // App, created from the manifest, runs InitActionOnApp: every table, the runtime
    // receivers; without a group neither BootService nor an alarm starts.
    @Test
    public void startWithoutGroup() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Set<String> tables = new HashSet<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("masterdata.db").getPath(), null, 0);
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        for (String table : new String[]{"policy_detail_app", "data_server_area", "data_cache", "data_location",
                "policy_main", "data_power_record", "push_apk", "push_doc", "push_message", "data_user"}) {
            assertTrue(table + " in " + tables, tables.contains(table));
        }
        Set<String> actions = new HashSet<>();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            for (int i = 0; i < w.getIntentFilter().countActions(); i++) actions.add(w.getIntentFilter().getAction(i));
        }
        for (String action : new String[]{Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_TIME_TICK,
                Intent.ACTION_SCREEN_OFF, Intent.ACTION_PACKAGE_ADDED}) {
            assertTrue(action + " in " + actions, actions.contains(action));
        }
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
