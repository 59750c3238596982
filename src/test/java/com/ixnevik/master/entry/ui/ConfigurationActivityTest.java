package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.stub.ManagementServer;
import com.ixnevik.master.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class ConfigurationActivityTest {

    // A bad server or MQTT URL is refused; good ones are saved (once each in the history),
    // the changed MQTT URL reconnects (the device comes on line); the history screen lists the
    // saved URLs and returns the picked one to its field.
    @Test
    public void saveHistoryAndReconnect() throws Exception {
        StubServers servers = Host.servers();
        ManagementServer http = servers.http;
        http.clearRequests();
        Constants.setGroup("G1");
        Constants.setMQTTUrl("tcp://127.0.0.1:1");
        ConfigurationActivity config = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        EditText server = config.findViewById(R.id.server_url);
        EditText mqtt = config.findViewById(R.id.mqtt_url);
        assertEquals(servers.baseUrl(), server.getText().toString());
        assertEquals("tcp://127.0.0.1:1", mqtt.getText().toString());

        server.setText("no url");
        save(config, R.string.url_error);
        server.setText(servers.baseUrl().replaceAll("/$", ""));
        mqtt.setText("127.0.0.1:1883");
        save(config, R.string.mqtt_url_error);
        assertEquals("tcp://127.0.0.1:1", Constants.getMQTTUrl());

        mqtt.setText(servers.mqttUrl() + "/");
        assertNull(http.await("api/onLine/", 0));
        save(config, R.string.saved_successfully);
        save(config, R.string.saved_successfully);
        assertEquals(servers.baseUrl(), Constants.getBaseUrl());
        assertEquals(servers.mqttUrl(), Constants.getMQTTUrl());
        for (int i = 0; i < 100 && http.await("api/onLine/", 0) == null; i++) {
            Host.run(100);
        }
        assertTrue(http.await("api/onLine/", 0) != null);

        assertEquals(servers.baseUrl(), pick(config, server, "server_url"));
        assertEquals(servers.mqttUrl(), pick(config, mqtt, "mqtt_url"));
    }

    private static void save(ConfigurationActivity config, int toast) {
        config.findViewById(R.id.saveBtn).performClick();
        assertEquals(config.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the history of a field, checks it holds one row, picks it; returns the field's text. */
    private static String pick(ConfigurationActivity config, EditText field, String type) {
        field.setText("");
        ((ViewGroup) field.getParent()).getChildAt(1).performClick();
        Intent open = shadowOf(config).getNextStartedActivity();
        assertEquals(type, open.getStringExtra("urlType"));
        UrlListActivity list = Robolectric.buildActivity(UrlListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString(),
                shadowOf(list).getResultIntent().getStringExtra("url"));
        shadowOf(config).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return field.getText().toString();
    }
}
