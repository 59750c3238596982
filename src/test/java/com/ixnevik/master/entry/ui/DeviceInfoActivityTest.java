package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class DeviceInfoActivityTest {

    // SN, IMEIs, MEID, OS version, user and group are shown; the white and black lists
    // show a toast while empty, then a dialog of their names and apps (also with no black-list
    // names stored, which threw).
    @Test
    public void infoAndLists() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei(0, "860000000000011");
        shadowOf(tm).setImei(1, "860000000000029");
        shadowOf(tm).setMeid("A0000012345678");
        Constants.setSN("SN-1");
        Constants.setNdevorUserName("alice");
        Constants.setGroup("G1");
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("SN-1", text(info, R.id.sn));
        assertEquals("860000000000011", text(info, R.id.deviceId1));
        assertEquals("860000000000029", text(info, R.id.deviceId2));
        assertEquals("A0000012345678", text(info, R.id.meid));
        assertEquals(Build.DISPLAY, text(info, R.id.systemVersion));
        assertEquals("alice", text(info, R.id.ndevor_username));
        assertEquals("G1", text(info, R.id.ndevor_group));

        info.findViewById(R.id.whiteList).performClick();
        assertEquals(info.getString(R.string.no_inherited_whitelist), ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.blackList).performClick();
        assertEquals(info.getString(R.string.no_inherited_blacklist), ShadowToast.getTextOfLatestToast());

        Constants.setWhiteNames("[\"Shop\",\"Store\"]");
        info.findViewById(R.id.whiteList).performClick();
        assertEquals("Shop,Store, [" + info.getString(R.string.no_whitelist) + "]", dialog(R.id.whiteListView));
        Constants.setBlackApplications("[{\"applicationId\":\"com.bad.app\"}]");
        info.findViewById(R.id.blackList).performClick();
        assertEquals(info.getString(R.string.blacklist) + " [com.bad.app]", dialog(R.id.blackListView));
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest dialog's title and its list rows. */
    private static String dialog(int listId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(listId);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        }
        return shadowOf(dialog).getTitle() + " [" + rows + "]";
    }
}
