package com.ixnevik.master.entry.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.main.MainFixedActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.task.timer.gprs.UploadGPRsReceiver;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class LoginActivityTest {

    // No saved group: the start's check shows the server's message; a scanned {"group":..}
    // of an unknown group shows it too; a typed Act- code is activated, its group registered,
    // the reply's policy applied, and Main opens and schedules the GPS upload of the reply's
    // location template; the next start validates the saved group.
    @Test
    public void loginFlows() throws Exception {
        ManagementServer http = Host.servers().http;
        http.clearRequests();
        http.setGroupFailure("0", "Group does not exist");
        http.addActivationCode("Act-9", "G3");
        http.setPolicy("{\"policy_id\":7,\"policy_vid\":2}");
        Constants.setSN("SN-1");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JsonObject check = http.await("api/deviceRegister/", 5000).json();
        assertTrue(check.get("valid").getAsBoolean());
        assertEquals("", check.get("tg_num").getAsString());
        until(() -> shown(login, R.id.inputview));
        assertEquals("Group does not exist", ShadowToast.getTextOfLatestToast());

        http.clearRequests();
        scan("{\"group\":\"NOPE\"}");
        JsonObject register = http.await("api/deviceRegister/", 5000).json();
        assertEquals("NOPE", register.get("tg_num").getAsString());
        assertTrue(!register.get("valid").getAsBoolean());
        until(() -> shown(login, R.id.inputview) && !shown(login, R.id.proview));
        assertEquals("Group does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        http.clearRequests();
        http.setRegisterField("location_flag", "1");
        http.setRegisterField("location_value", "{\"enable\":\"1\",\"collect_interval\":10,\"upload_interval\":15}");
        ((EditText) login.findViewById(R.id.et_group)).setText(" Act-9 ");
        login.findViewById(R.id.btn_register).performClick();
        JsonObject activate = http.await("api/ActivateAccount/", 5000).json();
        assertEquals("Act-9", activate.get("group").getAsString());
        assertEquals(DeviceUtils.getSN(), activate.get("sn").getAsString());
        until(login::isFinishing);
        assertEquals("G3", http.await("api/deviceRegister/", 5000).json().get("tg_num").getAsString());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainFixedActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("G3", Constants.getGroup());
        assertTrue(http.await("policyResult/postPolicyResult/", 5000) != null);
        assertEquals(7, Constants.getPolicyID());
        Robolectric.buildActivity(MainFixedActivity.class, main).setup();
        assertEquals(15 * 60 * 1000L, gpsUploadInterval());

        http.clearRequests();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        check = http.await("api/deviceRegister/", 5000).json();
        assertTrue(check.get("valid").getAsBoolean());
        assertEquals("G3", check.get("tg_num").getAsString());
        until(again::isFinishing);
        assertEquals(MainFixedActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    // Faults: a reply whose policy does not parse brings the input back (the progress view
    // was left up); a scan without a barcode is ignored (it threw).
    @Test
    public void badPolicyAndEmptyScan() throws Exception {
        ManagementServer http = Host.servers().http;
        Constants.setGroup("");
        http.acceptGroup("G5");
        http.setPolicy("not a policy");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        until(() -> shown(login, R.id.inputview));
        scan(null);
        ((EditText) login.findViewById(R.id.et_group)).setText("G5");
        login.findViewById(R.id.btn_register).performClick();
        until(() -> shown(login, R.id.inputview) && !shown(login, R.id.proview));
        assertTrue(!login.isFinishing());
    }

    /** The interval of the GPS upload alarm, 0 when none is scheduled. */
    private static long gpsUploadInterval() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            if (UploadGPRsReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm.getIntervalMs();
            }
        }
        return 0;
    }

    private static boolean shown(LoginActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A scan as the scanner service broadcasts it. */
    private static void scan(String barcode) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("elmeno.action.SCANNER_RESULT")
                .putExtra("SCAN_BARCODE1", barcode).putExtra("SCAN_STATE", "ok"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
