package com.ixnevik.master.sdk.task.profile;

import static com.ixnevik.master.sdk.task.profile.PolicyHost.http;
import static com.ixnevik.master.sdk.task.profile.PolicyHost.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = PolicyHost.GroupApp.class)
public class ProfileFaultsTest {

    // Faults, over two heartbeats:
    // 1. an app profile timed for later is kept for its timer, but the other sections and the group
    //    result still run (the run used to end there);
    //    an HTTP firmware update handed to the update task counts as done (it used to be cancelled and
    //    asked again on every heartbeat);
    // 2. an app profile with an empty value and only a maker-installer list, from a heartbeat (no group
    //    policy to fetch by), succeeds (it threw on the missing policy, then on the missing app list).
    @Test
    public void timedAppFirmwareAndEmptyAppList() {
        http().clearRequests();
        http().setOsUpdate("NEW-OS", "", "", "new system");
        String firmware = json("firmware_profile_id", 17, "vid", 1, "type", "1");
        String quick = json("quick_profile_id", 14, "vid", 1, "value", json("quick", "wifi"));
        http().setPolicy(json("policy_id", 5, "policy_vid", 1, "firmwareProfiles", firmware, "quickProfiles", quick,
                "appProfiles", json("app_profile_id", 11, "vid", 1, "type_app", "4", "download_time", "2099-01-01 00:00",
                        "value", "[" + json("file_id", 3, "file_name", "later.apk", "local_floder", "files") + "]")));

        PolicyHost.awaitRuns(1);

        assertEquals(Arrays.asList("50:0:5", "90:0:5", "0:0:0"), PolicyHost.results());
        assertNotNull(Constants.getAppTimerPolicy());
        assertEquals(17, Constants.getProfileFirmwareID());

        http().setPolicy(json("policy_id", 6, "policy_vid", 1, "firmwareProfiles", firmware, "quickProfiles", quick,
                "appProfiles", json("app_profile_id", 12, "vid", 1, "value", "",
                        "newlandInstaller", "[" + json("applicationId", "com.example.keep") + "]")));
        Host.advance(Duration.ofSeconds(180));
        PolicyHost.awaitRuns(2);

        assertEquals(Arrays.asList("50:0:5", "90:0:5", "0:0:0", "50:0:6", "10:0:6", "90:0:6", "0:0:6"), PolicyHost.results());
        assertEquals(6, Constants.getPolicyID());
        // the firmware check and the update task's query of the first heartbeat only
        assertEquals(2, PolicyHost.count("ota/checkVersion/", ""));
    }
}
