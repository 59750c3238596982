package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.task.AdTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class VideoActivityTest {

    // The cached ad is downloaded and VideoActivity plays its "videoPath" full screen, marks the
    // ad as open until it closes on a touch; without "videoPath" it plays the video folder in turn,
    // and with nothing to play it closes.
    @Test
    public void playsAdThenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.servers().http.serveFile("ad/spring.mp4", new byte[4096]);
        Constants.setAdCache(Host.servers().baseUrl() + "ad/spring.mp4");
        AdTask.getInstance().setAdVideoFromCache();
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Host.run(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        ActivityController<VideoActivity> ad = Robolectric.buildActivity(VideoActivity.class, started).setup();
        ShadowVideoView video = shadowOf((android.widget.VideoView) ad.get().findViewById(R.id.video_view));
        assertEquals(started.getStringExtra("videoPath"), video.getVideoPath());
        assertEquals(4096, new File(video.getVideoPath()).length());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue((ad.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(Constants.getAdOpen());
        long now = SystemClock.uptimeMillis();
        ad.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertFalse(Constants.getAdOpen());

        File folder = new File(Constants.getVideoFolder());
        folder.mkdirs();
        Files.write(new File(folder, "a.mp4").toPath(), new byte[1]);
        Files.write(new File(folder, "b.mp4").toPath(), new byte[1]);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.video_view));
        String first = video.getVideoPath();
        video.getOnCompletionListener().onCompletion(null);
        String second = video.getVideoPath();
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(first, video.getVideoPath());
        assertFalse(first.equals(second));
        assertTrue(first.startsWith(folder.getAbsolutePath()) && second.startsWith(folder.getAbsolutePath()));

        new File(folder, "a.mp4").delete();
        new File(folder, "b.mp4").delete();
        assertTrue(Robolectric.buildActivity(VideoActivity.class).setup().get().isFinishing());
    }
}
