package com.ixnevik.master.sdk.task.profile;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ixnevik.master.Host;
import com.ixnevik.master.stub.ManagementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the heartbeat and policy tests share: the app in a group with the device parts a policy reaches, a real APK, waits. */
public final class PolicyHost {
    private PolicyHost() {
    }

    /** The app on a device that joined group G1. */
    public static class GroupApp extends Host.HostApp {
        @Override
        public void onCreate() {
            getSharedPreferences("master_config", MODE_PRIVATE).edit().putString("device_group", "G1").commit();
            super.onCreate();
        }
    }

    public static ManagementServer http() {
        return Host.servers().http;
    }

    /** A real APK (versionCode 2, versionName 1.2, launcher activity .Main), made by aapt as the build makes R. */
    public static byte[] apk(String pkg) throws Exception {
        return aapt("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"2\" android:versionName=\"1.2\"><application><activity android:name=\".Main\">"
                + "<intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
                + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity></application></manifest>");
    }

    /** The APK that aapt packs from the given AndroidManifest.xml. */
    public static byte[] aapt(String manifestXml) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        File out = new File(dir, "p.apk");
        Files.write(manifest.toPath(), manifestXml.getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return Files.readAllBytes(out.toPath());
    }

    /** A JSON object of name/value pairs; a nested profile or list given as text stays a JSON string, as the server double-encodes it. */
    public static String json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o.toString();
    }

    /** Runs the host until n policy runs have ended (their last progress line is posted), 25 s at most. */
    public static void awaitRuns(int n) {
        long end = System.currentTimeMillis() + 25000;
        while (count("api/getSnPlicyRefresh/", "策略任务执行结束") < n && System.currentTimeMillis() < end) {
            Host.run(100);
        }
        assertEquals(n, count("api/getSnPlicyRefresh/", "策略任务执行结束"));
    }

    static int count(String path, String bodyPart) {
        int n = 0;
        for (ManagementServer.Request r : http().requests()) {
            if (r.path.equals(path) && r.body.contains(bodyPart)) {
                n++;
            }
        }
        return n;
    }

    /** The policy results posted, as "type:state:policy_id", in order. */
    public static List<String> results() {
        List<String> out = new ArrayList<>();
        for (ManagementServer.Request r : http().requests()) {
            if (r.path.equals("policyResult/postPolicyResult/")) {
                JsonObject o = r.json();
                out.add(o.get("type").getAsString() + ":" + o.get("state").getAsInt() + ":" + o.get("policy_id").getAsInt());
            }
        }
        return out;
    }
}
