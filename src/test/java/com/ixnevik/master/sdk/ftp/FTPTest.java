package com.ixnevik.master.sdk.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevik.master.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class FTPTest {

    // On the FTP server that logurl names, a file is uploaded into a new folder, downloaded
    // (a partial local copy is resumed with REST, sized by its own listing entry among the
    // folder's other files), then deleted; a missing file is reported.
    @Test
    public void uploadDownloadDelete() throws Exception {
        File root = Host.servers().ftp.root();
        File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "up.txt");
        Files.write(local.toPath(), "hello ftp".getBytes(StandardCharsets.UTF_8));
        List<String> steps = new ArrayList<>();
        List<Long> sent = new ArrayList<>();
        new FTP("ftp", "").uploadSingleFile(local, "logs", new FTP.UploadProgressListener() {
            public void onPreUpload() { }
            public void onProgressUpload(long size) { sent.add(size); }
            public void onPostUpload(String result) { steps.add("upload " + result); }
        });
        assertEquals("[upload null]", steps.toString());
        assertEquals(9L, (long) sent.get(sent.size() - 1));
        assertEquals("hello ftp", new String(Files.readAllBytes(new File(root, "logs/up.txt").toPath()), StandardCharsets.UTF_8));

        Files.write(new File(root, "logs/a.txt").toPath(), "ab".getBytes(StandardCharsets.UTF_8));
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        dir.mkdirs();
        File partial = new File(dir, "up.txt");
        Files.write(partial.toPath(), "HELLO".getBytes(StandardCharsets.UTF_8));
        File[] got = new File[1];
        new FTP("ftp", "").downloadSingleFile("/logs", dir.getPath() + "/", "up.txt", new FTP.DownLoadProgressListener() {
            public void onCurrentSize(long size) { }
            public void onDownLoadProgress(String step, long progress, File file) {
                if (FtpUp.FTP_DOWN_SUCCESS.equals(step)) got[0] = file;
            }
        });
        assertEquals(partial, got[0]);
        assertEquals("HELLO ftp", new String(Files.readAllBytes(partial.toPath()), StandardCharsets.UTF_8));

        steps.clear();
        FTP.DeleteFileProgressListener deleted = steps::add;
        new FTP("ftp", "").deleteSingleFile("/logs/up.txt", deleted);
        assertTrue(steps.toString(), steps.contains(FtpUp.FTP_DELETEFILE_SUCCESS));
        assertFalse(new File(root, "logs/up.txt").exists());
        steps.clear();
        new FTP("ftp", "").deleteSingleFile("/logs/up.txt", deleted);
        assertTrue(steps.toString(), steps.contains(FtpUp.FTP_FILE_NOTEXISTS));
    }
}
