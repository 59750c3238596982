package com.ixnevik.master.entry.ui.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.entry.ui.AboutActivity;
import com.ixnevik.master.entry.ui.SettingsActivity;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class DeveloperScreensTest {

    // Five taps on the version in About open the debug section of Settings, once; from there
    // the remote test screen shows the push settings and the acceleration screen the free memory.
    @Test
    public void debugSectionOpensDeveloperScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.version).performClick();
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup debug = settings.findViewById(R.id.debug);
        assertEquals(View.VISIBLE, debug.getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.debug).getVisibility());

        RemoteTestActivity remote = open(settings, debug, settings.getString(R.string.title_remote_test), RemoteTestActivity.class);
        String info = ((TextView) remote.findViewById(R.id.info)).getText().toString();
        assertTrue(info, info.startsWith("MQTT: " + Constants.getMQTTUrl() + "\nSN: "));
        assertTrue(info, info.contains("\nConnected: false"));

        AccelerationActivity speed = open(settings, debug, settings.getString(R.string.title_acceleration), AccelerationActivity.class);
        speed.findViewById(R.id.btn_speed).performClick();
        String memory = ((TextView) speed.findViewById(R.id.memory)).getText().toString();
        assertTrue(memory, memory.startsWith(speed.getString(R.string.avail_memory)) && memory.length() > speed.getString(R.string.avail_memory).length());
    }

    /** Taps the debug row with the given text and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, ViewGroup rows, String text, Class<T> screen) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
