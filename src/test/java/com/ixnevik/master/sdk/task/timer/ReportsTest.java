package com.ixnevik.master.sdk.task.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import com.google.gson.JsonArray;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.ui.main.MainFixedActivity;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ReportsTest.GroupApp.class)
public class ReportsTest {
    private static final String OK = "{\"status\":\"1\",\"message\":\"ok\"}";
    private static final String FAIL = "{\"status\":\"0\",\"message\":\"busy\"}";

    // The alarms post the battery state, the power on/off rows and the GPS fixes that the
    // Baidu stand-in read from LocationManager; the sent power and GPS rows are deleted.
    @Test
    public void alarmsReportBatteryPowerAndLocation() throws Exception {
        ManagementServer http = start(OK);
        JsonArray battery = http.await("pda/info/batteryList/", 5000).json().getAsJsonArray("data");
        assertEquals("90 Li-ion", field(battery, 0, "batteryLevel") + " " + field(battery, 0, "technology"));
        JsonArray power = http.await("pda/info/onoffList/", 5000).json().getAsJsonArray("data");
        assertEquals("10", field(power, 0, "powerStatus") + field(power, 1, "powerStatus"));
        JsonArray gps = http.await("api/uploadLocation/", 5000).json().getAsJsonArray("locations");
        assertEquals("113.5,22.25", field(gps, 0, "longitude") + "," + field(gps, 0, "latitude"));
        assertTrue(waitRows(0));
    }

    // A refused upload keeps the power and GPS rows for the next run.
    @Test
    public void refusedUploadKeepsRows() throws Exception {
        ManagementServer http = start(FAIL);
        assertNotNull(http.await("pda/info/onoffList/", 5000));
        assertNotNull(http.await("api/uploadLocation/", 5000));
        Host.run(300);
        assertEquals(3, rows());
    }

    /** Boot and shutdown records, a battery broadcast and a location fix, then Main and the alarms. */
    private static ManagementServer start(String reply) {
        ManagementServer http = Host.servers().http;
        for (String path : new String[]{"pda/info/onoffList/", "api/uploadLocation/"}) http.setReply(path, reply);
        http.clearRequests();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 45)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(113.5);
        fix.setLatitude(22.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Robolectric.buildActivity(MainFixedActivity.class).setup();
        Host.run(500);
        return http;
    }

    private static String field(JsonArray array, int i, String name) {
        return array.get(i).getAsJsonObject().get(name).getAsString();
    }

    private static long rows() {
        return DbManager.getDaoSession().getPowerEntityDao().count() + DbManager.getDaoSession().getGprsEntityDao().count();
    }

    private static boolean waitRows(long expected) throws InterruptedException {
        for (int i = 0; i < 100 && rows() != expected; i++) Thread.sleep(50);
        return rows() == expected;
    }

    /** The device joined a group before; Main collects and uploads locations every minute. */
    public static class GroupApp extends Host.HostApp {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit().putString("device_group", "G1")
                    .putString("upload_interval", "1").putString("collect_interval", "1").commit();
            super.onCreate();
        }
    }
}
