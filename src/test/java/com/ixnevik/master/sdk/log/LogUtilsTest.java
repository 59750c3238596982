package com.ixnevik.master.sdk.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevik.library.core.util.FileUtils;
import com.ixnevik.master.sdk.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    // Log lines land in today's file under Ndevor/Logger, a crash also in crash.txt; when
    // today's file starts anew, files untouched for over 15 days go, crash.txt stays.
    @Test
    public void logsLandInTodaysFile() throws Exception {
        File folder = new File(Constants.getLoggerFolder());
        File today = new File(folder, new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt");
        File old = new File(folder, "20000101.txt");
        File crash = new File(folder, "crash.txt");
        folder.mkdirs();
        today.delete();
        old.createNewFile();
        old.setLastModified(System.currentTimeMillis() - 16L * 24 * 3600 * 1000);

        LogUtils.log("first line");
        LogUtils.crash(new IllegalStateException("boom"));
        waitFor(() -> text(crash).contains("boom") && !old.exists());
        assertTrue(text(today).contains("first line"));
        assertTrue(text(crash).contains("IllegalStateException"));

        // A file over 100 MB is started anew.
        try (RandomAccessFile raf = new RandomAccessFile(today, "rw")) {
            raf.setLength(100L * 1024 * 1024 + 1);
        }
        LogUtils.log("after the limit");
        waitFor(() -> today.length() < 1024 * 1024 && text(today).contains("after the limit"));
        assertFalse(text(today).contains("first line"));
    }

    private static String text(File file) {
        String s = file.length() > 1024 * 1024 ? null : FileUtils.readFile(file);
        return s == null ? "" : s;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
