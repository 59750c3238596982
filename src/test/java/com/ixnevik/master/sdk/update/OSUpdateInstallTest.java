package com.ixnevik.master.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IUpdateEngine;
import android.os.IUpdateEngineCallback;
import android.os.ParcelFileDescriptor;
import android.os.SystemProperties;
import android.os.UpdateEngine;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.task.SystemTask;
import com.ixnevik.master.sdk.task.profile.ProfileTask;
import com.ixnevik.master.sdk.update.api.OSUpdateParams;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class OSUpdateInstallTest {
    /** The device's OTA folder (Constants.getOSUpdateFolder); the test removes what the run leaves there. */
    private static final File OTA = new File("/data/ota_package");

    // A firmware profile over HTTP: ota/checkVersion/ offers a package (itself saved as
    // update.zip), it is downloaded, its MD5 checked and unzipped, and the update.zip inside it goes
    // to RecoverySystem; the pending update is cleared. Then a firmware profile over FTP on an A/B
    // device: the inner update.zip goes through StateListenService and UpdateManager to the update
    // engine, which applies payload.bin and asks for the reboot.
    @Test
    public void firmwareProfileInstallsPackage() throws Exception {
        ManagementServer http = Host.servers().http;
        byte[] pkg = otaPackage();
        http.serveFile("ota/v2.zip", pkg);
        http.setOsUpdate("V2-test", Host.servers().baseUrl() + "ota/v2.zip", md5(pkg).toUpperCase(), "new");
        profile(1, "{\"firmware_profile_id\":11,\"vid\":1,\"type\":\"1\",\"retry_times\":1}");
        String folder = Files.isWritable(new File("/").toPath()) ? Constants.getOSUpdateFolder() : Constants.getOSUpdateFolder1();
        assertEquals(folder + md5(pkg).toUpperCase() + "/updateUnZip/update.zip", installed());
        assertNull(Constants.getOSUpdateParams());
        assertNull(Constants.getOSUpdateResponseVO());
        assertTrue(waitLog("ZLogger", "策略任务执行结束", 1) != null);

        ShadowSystemProperties.override("ro.build.ab_update", "true");
        Engine engine = new Engine();
        ShadowServiceManager.addBinderService("android.os.UpdateEngineService", IUpdateEngine.class, engine);
        File ftpFile = new File(Host.servers().ftp.root(), "ota/v3.zip");
        ftpFile.getParentFile().mkdirs();
        Files.write(ftpFile.toPath(), pkg);
        String ftp = "[{\"ftp_firmware_name\":\"V3\",\"file_url\":\"/ota/v3.zip\",\"ftpIp\":\"127.0.0.1\",\"ftpPort\":\""
                + Host.servers().ftp.port() + "\"}]";
        profile(2, "{\"firmware_profile_id\":12,\"vid\":1,\"type\":\"1\",\"ftp_value\":" + JsonUtils.toJson(ftp) + "}");
        for (int i = 0; i < 200 && !rebooted(); i++) Host.run(50);
        assertEquals("file:///data/ota_package/update_ab.zip 41 7 [FILE_HASH=abc, FILE_SIZE=7]", engine.applied);
        assertTrue(rebooted());
        assertEquals("false", SystemProperties.get("sys.elmeno.updating"));
    }

    // Faults: an offer without MD5 is installed without the check; a package without an
    // update.zip inside installs nothing (not even itself, saved as update.zip) and stays pending;
    // a cancel that comes while the package is being unzipped stops the install.
    @Test
    public void installFaults() throws Exception {
        ManagementServer http = Host.servers().http;
        byte[] pkg = otaPackage();
        http.serveFile("ota/v5.zip", pkg);
        http.setOsUpdate("V5-test", Host.servers().baseUrl() + "ota/v5.zip", null, "new");
        ShadowSystemProperties.override("ro.build.ab_update", "false");
        Constants.setFtpOta(false);
        OSUpdateParams params = new OSUpdateParams();
        params.setType("1");
        Constants.setOSUpdateParams(params);
        SystemTask.getInstance().update();
        assertTrue(installed().endsWith("/null/updateUnZip/update.zip"));

        byte[] bare = zip("readme.txt", new byte[]{1});
        http.serveFile("ota/v6.zip", bare);
        http.setOsUpdate("V6-test", Host.servers().baseUrl() + "ota/v6.zip", md5(bare), "new");
        Constants.setOSUpdateParams(params);
        SystemTask.getInstance().update();
        assertTrue(waitLog("ZLogger", "没有找到update.zip文件", 1) != null);
        assertNotNull(Constants.getOSUpdateParams());

        http.setOsUpdate("V5-test", Host.servers().baseUrl() + "ota/v5.zip", md5(pkg), "new");
        OSUpdater updater = OSUpdater.getInstance();
        synchronized (OSUpdater.class) {
            // the install thread waits on this lock before it unzips
            SystemTask.getInstance().update();
            assertTrue(waitLog("ZLogger", "updateInstall", 3) != null);
            updater.cancel();
        }
        assertTrue(waitLog("ZLogger", "任务被取消，不安装升级", 1) != null);
        assertEquals(1, ShadowLog.getLogsForTag("RecoverySystem").size());
        assertEquals("1", Constants.getOSUpdateParams().getType());
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(data)));
    }

    private static void profile(int policyId, String firmware) {
        PolicyBean policy = new PolicyBean();
        policy.setPolicy_id(policyId);
        policy.setPolicy_vid(1);
        policy.setFirmwareProfiles(firmware);
        ProfileTask.getInstance().profileAction(policy, true, true);
    }

    /** The package RecoverySystem was asked to install (it logs it before rebooting). */
    private static String installed() throws InterruptedException {
        String msg = waitLog("RecoverySystem", "REBOOTING TO INSTALL", 1);
        assertTrue("no install", msg != null);
        return msg.replace("!!! REBOOTING TO INSTALL ", "").replace(" !!!", "");
    }

    /** The count-th log line of the tag that contains part, waiting for it up to 15 s. */
    private static String waitLog(String tag, String part, int count) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            int n = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.contains(part) && ++n == count) return item.msg;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static boolean rebooted() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("elmeno.intent.action.DEVICE_REBOOT".equals(i.getAction())) return true;
        }
        return false;
    }

    /** An OTA zip holding update.zip, an A/B package with payload.bin and payload_properties.txt stored. */
    private static byte[] otaPackage() throws Exception {
        byte[] inner = zip("payload.bin", "PAYLOAD".getBytes(StandardCharsets.UTF_8),
                "payload_properties.txt", "FILE_HASH=abc\nFILE_SIZE=7\n".getBytes(StandardCharsets.UTF_8));
        return zip("update.zip", inner);
    }

    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                byte[] data = (byte[]) entries[i + 1];
                ZipEntry e = new ZipEntry((String) entries[i]);
                CRC32 crc = new CRC32();
                crc.update(data);
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The device's update_engine: it reports its state on bind and applies a payload at once. */
    static class Engine extends IUpdateEngine.Stub {
        IUpdateEngineCallback callback;
        String applied;

        @Override
        public boolean bind(IUpdateEngineCallback cb) throws android.os.RemoteException {
            callback = cb;
            cb.onStatusUpdate(UpdateEngine.UpdateStatusConstants.IDLE, 0f);
            return true;
        }

        @Override
        public void applyPayload(String url, long offset, long size, String[] headers) throws android.os.RemoteException {
            applied = url + " " + offset + " " + size + " " + Arrays.toString(headers);
            callback.onStatusUpdate(UpdateEngine.UpdateStatusConstants.DOWNLOADING, 0.5f);
            callback.onStatusUpdate(UpdateEngine.UpdateStatusConstants.UPDATED_NEED_REBOOT, 1f);
            callback.onPayloadApplicationComplete(UpdateEngine.ErrorCodeConstants.SUCCESS);
        }

        @Override public boolean unbind(IUpdateEngineCallback cb) { return true; }
        @Override public void applyPayloadFd(ParcelFileDescriptor fd, long offset, long size, String[] headers) { }
        @Override public void suspend() { }
        @Override public void resume() { }
        @Override public void cancel() { }
        @Override public void resetStatus() { }
        @Override public void setShouldSwitchSlotOnReboot(String metadata) { }
        @Override public void resetShouldSwitchSlotOnReboot() { }
        @Override public boolean verifyPayloadApplicable(String metadata) { return true; }
        @Override public long allocateSpaceForPayload(String metadata, String[] headers) { return 0; }
        @Override public void cleanupSuccessfulUpdate(IUpdateEngineCallback cb) { }
    }

    @Before
    @After
    public void removeOtaFiles() {
        delete(new File(OTA, "system_update"));
        new File(OTA, "update_ab.zip").delete();
        OTA.delete();
        OTA.getParentFile().delete();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File c : children) delete(c);
        file.delete();
    }
}
