package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class PermissionActivityTest {

    // Each permission is listed unchecked; "next" requests them all; once all are granted
    // and the notification policy access is given in its settings screen, the screen goes on
    // through AdminActiveActivity to Login.
    @Test
    public void grantAllThenLogin() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        assertEquals("[" + activity.getString(R.string.equipment_state) + " false, " + activity.getString(R.string.file_storage)
                + " false, " + activity.getString(R.string.camera) + " false, " + activity.getString(R.string.location)
                + " false, " + activity.getString(R.string.call) + " false, " + activity.getString(R.string.disturb) + " false]", rows(activity));

        activity.findViewById(R.id.next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(6, request.requestedPermissions.length);
        answer(activity, request, PackageManager.PERMISSION_GRANTED);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.isFinishing());

        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        controller.pause().resume();
        Intent admin = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdminActiveActivity.class.getName(), admin.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AdminActiveActivity next = Robolectric.buildActivity(AdminActiveActivity.class, admin).setup().get();
        next.findViewById(R.id.next).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    // A refusal without "ask again" marks the rows and sends the user to the app's settings.
    @Test
    public void deniedGoesToAppSettings() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.next).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(activity, request, PackageManager.PERMISSION_DENIED);
        assertTrue(rows(activity).startsWith("[" + activity.getString(R.string.equipment_state) + " true, "));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** Answers the request as the system does: the grants are recorded, then the activity hears the result. */
    private static void answer(PermissionActivity activity, ShadowActivity.PermissionsRequest request, int result) {
        Application app = RuntimeEnvironment.getApplication();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's name and whether it shows the granted check. */
    private static String rows(PermissionActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView check = list.getChildAt(i).findViewById(R.id.check);
            s.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText())
                    .append(' ').append(shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_green_24dp);
        }
        return s.append(']').toString();
    }
}
