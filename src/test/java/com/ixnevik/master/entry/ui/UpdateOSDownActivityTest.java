package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.update.OSUpdater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class UpdateOSDownActivityTest {
    /** The device's OTA folder (Constants.getOSUpdateFolder), writable when run as root; the test removes what it leaves there. */
    private static final File OTA = new File("/data/ota_package");
    private final boolean otaExisted = OTA.exists();
    private String md5 = "none";

    // A firmware policy starts the OS download; ShowDialogActivity shows the progress OSUpdater
    // broadcasts and closes when the download ends; UpdateOSDownActivity shows the update's info and
    // state, cancels the running download and restarts it.
    @Test
    public void showCancelAndRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SlowServer server = new SlowServer(new byte[200000]);
        md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(server.file)));
        Host.servers().http.setOsUpdate("OS-2", server.url(), md5, "Security fixes");
        PolicyBean policy = JsonUtils.fromJson("{\"policy_id\":6,\"policy_vid\":1,\"firmwareProfiles\":"
                + "\"{\\\"firmware_profile_id\\\":4,\\\"vid\\\":1,\\\"type\\\":\\\"3\\\",\\\"retry_times\\\":1}\"}", PolicyBean.class);
        ProfileTask.getInstance().profileAction(policy, true, false);

        Intent dialog = null;
        for (int i = 0; i < 300 && dialog == null; i++) {
            Host.run(20);
            dialog = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ShowDialogActivity.class.getName(), dialog.getComponent().getClassName());
        ShowDialogActivity progress = Robolectric.buildActivity(ShowDialogActivity.class, dialog).setup().get();
        await(() -> text(progress, R.id.progresstxt).equals("50%"));

        UpdateOSDownActivity screen = Robolectric.buildActivity(UpdateOSDownActivity.class).setup().get();
        assertEquals("Security fixes", text(screen, R.id.update_info));
        assertEquals(screen.getString(R.string.n_cancel), text(screen, R.id.btn_action));
        await(() -> text(screen, R.id.progresstxt).contains("/"));
        screen.findViewById(R.id.btn_action).performClick();
        assertTrue(Constants.getOSUpdateCancel());
        server.release.countDown();
        await(() -> text(screen, R.id.progresstxt).equals(screen.getString(R.string.canceled)));
        assertEquals(screen.getString(R.string.update), text(screen, R.id.btn_action));
        assertEquals(OSUpdater.STATUS.CANCEL, OSUpdater.getInstance().getStatus());
        await(progress::isFinishing);

        int connections = server.connections.get();
        screen.findViewById(R.id.btn_action).performClick();
        assertFalse(Constants.getOSUpdateCancel());
        assertEquals(OSUpdater.STATUS.START, OSUpdater.getInstance().getStatus());
        await(() -> server.connections.get() > connections);
        await(() -> OSUpdater.getInstance().getStatus() == OSUpdater.STATUS.SUCCESS);
        await(() -> text(screen, R.id.progresstxt).equals("100%"));
    }

    @After
    public void removeOta() throws Exception {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getMethodName().contains("updateInstall")) {
                    t.join(5000);
                }
            }
        }
        new ProcessBuilder("rm", "-rf", otaExisted ? Constants.getOSUpdateFolder() + md5 : OTA.getPath()).start().waitFor();
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Host.run(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A file server on 127.0.0.1: each answer sends the first half of its bytes after 300 ms, the rest once released. */
    static class SlowServer extends Thread {
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger connections = new AtomicInteger();
        final byte[] file;

        SlowServer(byte[] file) throws Exception {
            this.file = file;
            setDaemon(true);
            start();
        }

        String url() {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/os/update.zip";
        }

        @Override
        public void run() {
            try {
                while (true) {
                    Socket s = socket.accept();
                    connections.incrementAndGet();
                    Thread t = new Thread(() -> serve(s));
                    t.setDaemon(true);
                    t.start();
                }
            } catch (Exception e) {
                // closed
            }
        }

        private void serve(Socket s) {
            try (Socket c = s) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                int start = 0;
                int end = file.length - 1;
                boolean ranged = false;
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    if (line.toLowerCase().startsWith("range: bytes=")) {
                        String[] se = line.substring(13).split("-");
                        start = Integer.parseInt(se[0].trim());
                        end = Integer.parseInt(se[1].trim());
                        ranged = true;
                    }
                }
                int length = end - start + 1;
                OutputStream out = c.getOutputStream();
                out.write(((ranged ? "HTTP/1.1 206 Partial Content" : "HTTP/1.1 200 OK")
                        + "\r\nContent-Length: " + length + "\r\n\r\n").getBytes());
                out.flush();
                Thread.sleep(300);
                out.write(file, start, length / 2);
                out.flush();
                release.await();
                out.write(file, start + length / 2, length - length / 2);
                out.flush();
            } catch (Exception e) {
                // the client went away
            }
        }
    }
}
