package com.ixnevik.master.sdk.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.os.Environment;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.util.ShortCutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class EnterActivityTest {

    // The shortcut the app pins opens EnterActivity, which opens the file in "path" with the
    // app that views its type; a missing file, or a type nothing opens, only shows a toast.
    @Test
    public void shortcutOpensFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(Environment.getExternalStorageDirectory(), "Ndevor/Doc/7/manual.pdf");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "%PDF-1.4".getBytes());
        ShortCutUtils.ShortCut(app, "Manual", doc.getAbsolutePath());
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();

        Robolectric.buildActivity(EnterActivity.class, shortcut).setup();
        assertEquals("there is no app to open the file", ShadowToast.getTextOfLatestToast());

        ComponentName viewer = new ComponentName("com.viewer", "com.viewer.PdfActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class, shortcut).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().toString(), opened.getData().toString().endsWith("/Ndevor/Doc/7/manual.pdf"));

        doc.delete();
        activity = Robolectric.buildActivity(EnterActivity.class, shortcut).setup().get();
        assertEquals("file is not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
