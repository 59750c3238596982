package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixnevik.library.core.util.ApkUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.ui.login.LoginActivity;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class SplashActivityTest {

    // Launcher: the manifest's launcher sends a first run of this version to Navigation,
    // a device not yet logged in to Permission, and a logged-in one to Login.
    @Test
    public void routesTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NavigationActivity.class, next());
        Constants.setNavigation(ApkUtils.getAppVersionCode(app));
        assertEquals(PermissionActivity.class, next());
        Constants.setLoginSuccess(true);
        assertEquals(LoginActivity.class, next());
    }

    private static Class<?> next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        try {
            return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
