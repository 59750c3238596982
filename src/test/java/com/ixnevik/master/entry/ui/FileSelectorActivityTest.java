package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.filesys.SDFileExplorerActivity;
import com.ixnevik.master.stub.ManagementServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class FileSelectorActivityTest {

    // A policy file picked on storage (Ndevor first, never above the storage root) is applied
    // through ProfileTask: its result is posted and its id becomes the device's policy. A path
    // broadcast from outside the app is not imported.
    @Test
    public void importPickedFile() throws Exception {
        ManagementServer http = Host.servers().http;
        File ndevor = new File(Environment.getExternalStorageDirectory(), "Ndevor");
        ndevor.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Alpha").mkdirs();
        Files.write(new File(ndevor, "policy.txt").toPath(), "{\"policy_id\":7,\"policy_vid\":2}".getBytes(StandardCharsets.UTF_8));

        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SDFileExplorerActivity.ACTION)
                .putExtra(SDFileExplorerActivity.KEY_FILE, new File(ndevor, "policy.txt").getPath()));
        Host.run(20);
        assertFalse(selector.isFinishing());
        selector.findViewById(R.id.textview_select_file).performClick();
        Intent pick = shadowOf(selector).getNextStartedActivity();
        SDFileExplorerActivity explorer = Robolectric.buildActivity(SDFileExplorerActivity.class, pick).setup().get();
        ListView list = explorer.findViewById(com.ixnevik.master.sdk.R.id.list);
        assertEquals("Ndevor", name(list, 0));
        assertEquals("Alpha", name(list, 1));
        explorer.findViewById(com.ixnevik.master.sdk.R.id.parent).performClick();
        assertEquals("Ndevor", name(list, 0));
        click(list, "Ndevor");
        click(list, "policy.txt");
        assertTrue(explorer.isFinishing());

        awaitPolicy(http, 7);
        awaitImportToast(selector);
        assertTrue(selector.isFinishing());
        assertEquals(7, Constants.getPolicyID());
        assertEquals(2, Constants.getPolicyVID());
    }

    // A policy downloaded from a typed URL (with Range requests) is saved under Doc/policy and
    // applied; an empty URL only shows a toast. From a server that ignores Range, a policy larger
    // than one range is not saved with the whole file written again into the second range.
    @Test
    public void importFromUrl() throws Exception {
        ManagementServer http = Host.servers().http;
        http.clearRequests();
        String policy = "{\"policy_id\":8,\"policy_vid\":1}";
        http.serveFile("files/net-policy.txt", policy.getBytes(StandardCharsets.UTF_8));
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();

        selector.findViewById(R.id.textview_download_file).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(20);
        assertEquals(selector.getString(R.string.url_err), ShadowToast.getTextOfLatestToast());

        selector.findViewById(R.id.textview_download_file).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(Host.servers().baseUrl() + "files/net-policy.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(20);
        assertTrue(selector.isFinishing());

        awaitPolicy(http, 8);
        awaitImportToast(selector);
        assertEquals(policy, new String(Files.readAllBytes(
                new File(Constants.getDocFolder() + "policy/net-policy.txt").toPath()), StandardCharsets.UTF_8));
        boolean ranged = false;
        for (ManagementServer.Request r : http.requests()) {
            ranged |= r.path.equals("files/net-policy.txt") && ("bytes=0-" + (policy.length() - 1)).equals(r.header("Range"));
        }
        assertTrue(ranged);

        byte[] big = (policy + String.join("", Collections.nCopies(3 * 1024 * 1024, " "))).getBytes(StandardCharsets.UTF_8);
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            ex.sendResponseHeaders(200, big.length);
            ex.getResponseBody().write(big);
            ex.close();
        });
        plain.start();
        selector = Robolectric.buildActivity(FileSelectorActivity.class).setup().get();
        selector.findViewById(R.id.textview_download_file).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText("http://127.0.0.1:" + plain.getAddress().getPort() + "/big-policy.txt");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 500 && (i < 5 || downloading()); i++) {
            Host.run(20);
        }
        plain.stop(0);
        File saved = new File(Constants.getDocFolder() + "policy/big-policy.txt");
        assertTrue(!saved.exists() || Arrays.equals(big, Files.readAllBytes(saved.toPath())));
    }

    private static void awaitPolicy(ManagementServer http, int policyId) {
        for (int i = 0; i < 300; i++) {
            Host.run(20);
            for (ManagementServer.Request r : http.requests()) {
                if (r.path.equals("policyResult/postPolicyResult/") && r.json().get("policy_id").getAsInt() == policyId) {
                    return;
                }
            }
        }
        throw new AssertionError("no policy result for " + policyId + ": " + http.requests());
    }

    /** Waits for the import's toast; the import thread shows it on a looper it never quits, so quit it. */
    private static void awaitImportToast(FileSelectorActivity selector) {
        for (int i = 0; i < 100 && !selector.getString(R.string.import_successfully).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Host.run(20);
        }
        assertEquals(selector.getString(R.string.import_successfully), ShadowToast.getTextOfLatestToast());
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            for (StackTraceElement frame : looper.getThread().getStackTrace()) {
                if (frame.getMethodName().equals("importConfig")) {
                    looper.quitSafely();
                }
            }
        }
    }

    /** True while a download that the selector started is still running. */
    private static boolean downloading() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("downLoadFileSync")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static String name(ListView list, int position) {
        return (String) ((Map<String, Object>) list.getAdapter().getItem(position)).get("fileName");
    }

    private static void click(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(name(list, i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
