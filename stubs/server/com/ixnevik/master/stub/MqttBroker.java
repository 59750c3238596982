/*
 * Stand-in for the push server's MQTT broker (mqtt_url, default tcp://eu.mdm-server.example:1883).
 * A real embedded Moquette broker on 127.0.0.1: no auth (any user/password, e.g. the app's mqadmin),
 * in-memory persistence, no telemetry. The management server publishes its push commands through it.
 */
package com.ixnevik.master.stub;

import com.google.gson.Gson;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MqttBroker {

    private Server server;
    private int port;

    public void start() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(p));
    }

    public void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    public int port() {
        return port;
    }

    /** "tcp://127.0.0.1:<port>", for mqtt_url. */
    public String mqttUrl() {
        return "tcp://127.0.0.1:" + port;
    }

    /** Publishes a UTF-8 payload at QoS 0 to the subscribers of a topic (the device's group or SN). */
    public void publish(String topic, String payload) {
        MqttPublishMessage msg = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_MOST_ONCE)
                .payload(Unpooled.copiedBuffer(payload.getBytes(StandardCharsets.UTF_8)))
                .build();
        server.internalPublish(msg, "stub-server");
    }

    /**
     * A push payload as MPushManager reads it: JSON with the fields of MPushExtraBean. messageType
     * "notification" shows a notification (type "1" message, "update" OS update); any other goes to
     * PushModel.onMessageReceived. value is the command's data, itself a JSON string.
     */
    public static String message(String messageType, String type, String title, String info, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageType", messageType);
        m.put("type", type);
        m.put("messageTitle", title);
        m.put("messageInfo", info);
        m.put("value", value);
        return new Gson().toJson(m);
    }
}
