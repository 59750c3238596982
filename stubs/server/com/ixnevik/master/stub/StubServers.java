/*
 * Stand-in for the app's whole server side: starts the management HTTP server, the MQTT broker and
 * the FTP server together on 127.0.0.1, for the tests and the start command.
 */
package com.ixnevik.master.stub;

import java.io.File;

public class StubServers {

    public final ManagementServer http = new ManagementServer();
    public final MqttBroker mqtt = new MqttBroker();
    public final FtpFileServer ftp;

    public StubServers(File ftpRoot) {
        ftp = new FtpFileServer(ftpRoot);
    }

    /** Starts all three; each on a free port. */
    public static StubServers start(File ftpRoot) throws Exception {
        StubServers s = new StubServers(ftpRoot);
        s.http.start();
        s.mqtt.start();
        s.ftp.start();
        return s;
    }

    public void stop() {
        ftp.stop();
        mqtt.stop();
        http.stop();
    }

    public String baseUrl() {
        return http.baseUrl();
    }

    public String mqttUrl() {
        return mqtt.mqttUrl();
    }

    public String ftpUrl() {
        return ftp.ftpUrl();
    }

    /** The management server's push: publishes a payload to a topic (group or SN). */
    public void publish(String topic, String payload) {
        mqtt.publish(topic, payload);
    }
}
