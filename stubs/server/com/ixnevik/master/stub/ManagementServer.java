/*
 * Stand-in for the management HTTP server (the Retrofit endpoints of config/ApiUrl, the log server
 * and the file URLs). A plain com.sun.net.httpserver on 127.0.0.1: it answers each endpoint with the
 * reply shape the app reads, from what the caller sets, and records every request it receives.
 */
package com.ixnevik.master.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManagementServer {

    /** Endpoints that only need an acknowledgement: {"status":"1"}. */
    private static final Set<String> ACK_PATHS = new HashSet<>(Arrays.asList(
            "api/onLine/", "api/respond", "test/postLog/", "pda/info/batteryList/", "pda/info/onoffList/",
            "api/uploadLocation/", "taskNew/postTaskResult/", "policyResult/postPolicyResult/",
            "api/getSnPlicyRefresh/", "pda/monitor/appList/", "pda/monitor/whiteList/",
            "pda/info/uploadNewlandAppVersion/", "api/uploadConfigurationProfile/", "api/uploadTemplate",
            "pda/result/singleResult/", "pda/result/batchResult/", "pda/result/singleGroup/",
            "pda/result/batchGroup/", "pda/monitor/desktopList/", "pda/info/wifiList/",
            "api/uploadScreenshot", "api/uploadNetworkProfile/", "pda/result/taskMessageResult/"));

    /** One received request. Header names are lower case; the body is the raw bytes, also as UTF-8 text. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] bytes;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The body parsed as a JSON object (JSON-bodied endpoints only). */
        public JsonObject json() {
            return new Gson().fromJson(body, JsonObject.class);
        }

        @Override
        public String toString() {
            return method + " /" + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;
    private final List<Request> requests = new ArrayList<>();

    private final Set<String> groups = ConcurrentHashMap.newKeySet();
    private final Map<String, String> activationCodes = new ConcurrentHashMap<>();
    private final Map<String, Object> registerFields = new ConcurrentHashMap<>();
    private final Map<String, String> profiles = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private volatile String failStatus = "0";
    private volatile String failMessage = "Group does not exist";
    private volatile String policy;
    private volatile String actionUrl;
    private volatile String heartbeatStatus = "1";
    private volatile Map<String, Object> appUpdate;
    private volatile Map<String, Object> osUpdate;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", for ndevor_baseurl and log_url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- what the caller sets ----

    /** A group code that api/deviceRegister/ accepts. */
    public void acceptGroup(String group) {
        groups.add(group);
    }

    /** Reply to an unknown group or activation code (status other than "1", and the server's message). */
    public void setGroupFailure(String status, String message) {
        failStatus = status;
        failMessage = message;
    }

    /** An "Act-…" code that api/ActivateAccount/ turns into a group (the group is also accepted). */
    public void addActivationCode(String code, String group) {
        activationCodes.put(code, group);
        groups.add(group);
    }

    /** An extra field of the register reply, e.g. device_name, username, region_list, mqtt_server. */
    public void setRegisterField(String name, Object value) {
        registerFields.put(name, value);
    }

    /** PolicyBean JSON; sent as the string "value" of the register and heartbeat replies. Null = none. */
    public void setPolicy(String policyJson) {
        policy = policyJson;
    }

    /** actionUrl of the register and heartbeat replies. */
    public void setActionUrl(String url) {
        actionUrl = url;
    }

    /** Status of the heartbeat reply: "1" (default, carries the policy) or "2" (remove group). */
    public void setHeartbeatStatus(String status) {
        heartbeatStatus = status;
    }

    /** policyContent that getPolicy/postPolicyComment/ returns for a profile type ("10", "40", "60"). */
    public void setProfile(String type, String policyContent) {
        profiles.put(type, policyContent);
    }

    /** The app update that api/checkApkVersion/ offers; filePath relative to the base or absolute. */
    public void setAppUpdate(boolean force, int versionCode, String versionNum, String remark, String filePath) {
        Map<String, Object> resultJson = new LinkedHashMap<>();
        resultJson.put("force", force ? "1" : "0");
        resultJson.put("version_code", versionCode);
        resultJson.put("version_num", versionNum);
        resultJson.put("versionRemark", remark);
        resultJson.put("file_path", filePath);
        resultJson.put("id", versionCode);
        appUpdate = resultJson;
    }

    /** The OS update that ota/checkVersion/ offers. */
    public void setOsUpdate(String version, String httpURL, String md5, String info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "1");
        reply.put("message", "ok");
        reply.put("version", version);
        reply.put("httpURL", httpURL);
        reply.put("md5", md5);
        reply.put("info", info);
        osUpdate = reply;
    }

    /** Serves bytes at base + path (path without a leading slash). */
    public void serveFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Replaces the reply of one endpoint path with the given JSON text. */
    public void setReply(String path, String json) {
        replies.put(path, json);
    }

    // ---- what it received ----

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        synchronized (requests) {
            requests.clear();
        }
    }

    /** The first recorded request whose path contains pathPart, waiting up to timeoutMs; null if none. */
    public Request await(String pathPart, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (requests) {
            while (true) {
                for (Request r : requests) {
                    if (r.path.contains(pathPart)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                requests.wait(left);
            }
        }
    }

    // ---- serving ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            Request req = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers,
                    readAll(ex.getRequestBody()));
            synchronized (requests) {
                requests.add(req);
                requests.notifyAll();
            }

            byte[] file = files.get(path);
            if (file != null) {
                sendFile(ex, file);
                return;
            }
            String reply = replies.get(path);
            if (reply == null) {
                reply = reply(req);
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } finally {
            ex.close();
        }
    }

    private String reply(Request req) {
        Map<String, Object> r = new LinkedHashMap<>();
        switch (req.path) {
            case "api/deviceRegister/": {
                String group = field(req.json(), "tg_num");
                if (group == null || !groups.contains(group)) {
                    return failure();
                }
                r.put("status", "1");
                r.put("message", "success");
                r.put("resultJson", group);
                r.put("value", policy);
                r.put("actionUrl", actionUrl);
                r.putAll(registerFields);
                return gson.toJson(r);
            }
            case "api/ActivateAccount/": {
                String code = field(req.json(), "group");
                String group = code == null ? null : activationCodes.get(code);
                if (group == null) {
                    return failure();
                }
                r.put("status", "1");
                r.put("message", "success");
                r.put("resultJson", group);
                return gson.toJson(r);
            }
            case "pda/info/checkTerminalLine/":
                r.put("status", heartbeatStatus);
                r.put("message", "ok");
                if ("1".equals(heartbeatStatus)) {
                    r.put("value", policy);
                    r.put("actionUrl", actionUrl);
                }
                return gson.toJson(r);
            case "getPolicy/postPolicyComment/": {
                String type = field(req.json(), "type");
                String content = type == null ? null : profiles.get(type);
                r.put("status", content == null ? "0" : "1");
                r.put("message", content == null ? "no profile" : "ok");
                r.put("policyContent", content);
                return gson.toJson(r);
            }
            case "api/checkApkVersion/": {
                Map<String, Object> update = appUpdate;
                r.put("status", update == null ? "0" : "1");
                r.put("message", update == null ? "no update" : "ok");
                r.put("resultJson", update);
                return gson.toJson(r);
            }
            case "ota/checkVersion/": {
                Map<String, Object> update = osUpdate;
                if (update == null) {
                    r.put("status", "0");
                    r.put("message", "no update");
                    return gson.toJson(r);
                }
                return gson.toJson(update);
            }
            default:
                if (ACK_PATHS.contains(req.path)) {
                    r.put("status", "1");
                    r.put("message", "ok");
                    return gson.toJson(r);
                }
                return null;
        }
    }

    private static String field(JsonObject body, String name) {
        return body == null || !body.has(name) || body.get(name).isJsonNull() ? null : body.get(name).getAsString();
    }

    private String failure() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", failStatus);
        r.put("message", failMessage);
        return gson.toJson(r);
    }

    /** 200 with Content-Length, or 206 with Content-Range for "Range: bytes=s-e" / "bytes=s-". */
    private void sendFile(HttpExchange ex, byte[] file) throws IOException {
        long len = file.length;
        long start = 0;
        long end = len - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            start = Long.parseLong(se[0].trim());
            if (se.length > 1 && !se[1].trim().isEmpty()) {
                end = Math.min(Long.parseLong(se[1].trim()), len - 1);
            }
            if (start >= len || start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
        }
        long count = end - start + 1;
        if ("HEAD".equals(ex.getRequestMethod()) || count == 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, count);
        OutputStream out = ex.getResponseBody();
        out.write(file, (int) start, (int) count);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
