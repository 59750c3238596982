package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.task.profile.ProfileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class TaskProActivityTest {

    // A policy whose app and firmware sections are scheduled for later posts both start
    // times through ProStatus; the open screen shows them as they come, and a screen opened later
    // shows them at once.
    @Test
    public void showsScheduledAppAndOsProgress() {
        Host.servers().http.setOsUpdate("OS-2", Host.servers().baseUrl() + "os/update.zip", "0123", "OS 2");
        ActivityController<TaskProActivity> screen = Robolectric.buildActivity(TaskProActivity.class).setup();
        String later = "2099-01-01 10:00";
        PolicyBean policy = JsonUtils.fromJson("{\"policy_id\":5,\"policy_vid\":1,"
                + "\"appProfiles\":\"{\\\"app_profile_id\\\":3,\\\"vid\\\":1,\\\"type_app\\\":\\\"4\\\",\\\"download_time\\\":\\\"" + later + "\\\"}\","
                + "\"firmwareProfiles\":\"{\\\"firmware_profile_id\\\":4,\\\"vid\\\":1,\\\"type\\\":\\\"4\\\",\\\"download_time\\\":\\\"" + later + "\\\"}\"}",
                PolicyBean.class);
        ProfileTask.getInstance().profileAction(policy, true, false);
        for (int i = 0; i < 200 && text(screen.get(), R.id.os_pro).isEmpty(); i++) {
            Host.run(50);
        }
        Host.run(300);
        assertEquals("App Profile Start Time: " + later, text(screen.get(), R.id.app_pro));
        assertEquals("OS Update Start Time: " + later, text(screen.get(), R.id.os_pro));

        screen.pause().stop().destroy();
        TaskProActivity reopened = Robolectric.buildActivity(TaskProActivity.class).setup().get();
        assertEquals("App Profile Start Time: " + later, text(reopened, R.id.app_pro));
        assertEquals("OS Update Start Time: " + later, text(reopened, R.id.os_pro));
    }

    private static String text(TaskProActivity activity, int id) {
        CharSequence text = ((TextView) activity.findViewById(id)).getText();
        return text == null ? "" : text.toString();
    }
}
