/*
 * Stand-in for the firmware's backup/recovery service
 * (com.elmeno.nlsbackuprecovery/.service.BackupRecoveryService), a system app of the device that no
 * registry serves. It keeps the settings given to setNLSRecoverData by their "type" (config,
 * white, desktop, network...), each section a member of that JSON; a later section of a type
 * replaces the earlier one. getNLSRecoverData answers a request of a type with each section that
 * the request names, as held, or an empty list where it holds none. As the device does, it refuses
 * ("0", keeping nothing) a config section that carries scan_setting while the screen is off. The
 * device binds it; here the host does.
 */
package com.elmeno.nlsbackuprecovery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.elmeno.nlsbackuprecovery.IBackupRecovery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class BackupRecoveryService extends Service {

    private final Map<String, JsonObject> held = new HashMap<>();

    private final IBackupRecovery.Stub binder = new IBackupRecovery.Stub() {
        @Override
        public String setNLSRecoverData(String json) {
            JsonObject given;
            try {
                given = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                return "0";
            }
            if ("config".equals(type(given)) && given.has("scan_setting")
                    && !((PowerManager) getSystemService(POWER_SERVICE)).isInteractive()) {
                return "0";
            }
            synchronized (held) {
                JsonObject sections = held.computeIfAbsent(type(given), t -> new JsonObject());
                for (Map.Entry<String, JsonElement> section : given.entrySet()) {
                    sections.add(section.getKey(), section.getValue());
                }
            }
            return "1";
        }

        @Override
        public String getNLSRecoverData(String json) {
            JsonObject request = JsonParser.parseString(json).getAsJsonObject();
            JsonObject answer = new JsonObject();
            synchronized (held) {
                JsonObject sections = held.getOrDefault(type(request), new JsonObject());
                for (String name : request.keySet()) {
                    answer.add(name, "type".equals(name) ? request.get(name)
                            : sections.has(name) ? sections.get(name) : new JsonArray());
                }
            }
            return answer.toString();
        }
    };

    private static String type(JsonObject json) {
        return json.has("type") ? json.get("type").getAsString() : "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
