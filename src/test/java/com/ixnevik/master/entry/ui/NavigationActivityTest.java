package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.login.LoginActivity;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.bingoogolapple.bgabanner.BGABanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class NavigationActivityTest {

    // Three guide pages; on the last one "try now" stores this version and opens Login.
    @Test
    public void guideThenLogin() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        BGABanner banner = activity.findViewById(R.id.banner_guide_content);
        assertEquals(3, banner.getItemCount());
        View tryNow = activity.findViewById(R.id.try_now);
        banner.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tryNow.getVisibility());
        tryNow.performClick();
        assertEquals(ApkUtils.getAppVersionCode(activity), Constants.getNavigation());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
