package com.ixnevik.master.entry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.daoproduct.BizDao;
import com.ixnevik.master.sdk.data.daoproduct.DbManager;
import com.ixnevik.master.sdk.data.entity.data.AreaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class AreaConfigActivityTest {

    // The area screen shows the current area; the list offers the stored areas but not the
    // global one; the picked area is shown, and Save switches the server, MQTT and log URLs.
    @Test
    public void pickAreaAndSave() {
        BizDao.initAreaEntityList();
        AreaEntity ap = BizDao.getAreaEntity("AP");
        ap.setBusiness_server("http://127.0.0.1:9/ap");
        ap.setMqtt_server("tcp://127.0.0.1:9/");
        ap.setLog_server("http://127.0.0.1:9/log/");
        DbManager.getDaoSession().getAreaEntityDao().insertOrReplace(ap);
        DbManager.getDaoSession().getAreaEntityDao().insertOrReplace(BizDao.createDef());

        AreaConfigActivity config = Robolectric.buildActivity(AreaConfigActivity.class).setup().get();
        TextView current = config.findViewById(R.id.server_url);
        assertEquals("Europe", current.getText().toString());
        current.performClick();
        Intent open = shadowOf(config).getNextStartedActivity();
        AreaListActivity list = Robolectric.buildActivity(AreaListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        View asia = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString();
            names.add(name);
            asia = "Asia-Pacific".equals(name) ? rows.getChildAt(i) : asia;
        }
        Collections.sort(names);
        assertEquals("[America, Asia-Pacific, Europe, Russia]", names.toString());
        asia.performClick();
        assertTrue(list.isFinishing());
        shadowOf(config).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asia-Pacific", current.getText().toString());
        assertEquals("EU", Constants.getServerAreaID());

        config.findViewById(R.id.saveBtn).performClick();
        assertEquals(config.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("AP", Constants.getServerAreaID());
        assertEquals("http://127.0.0.1:9/ap/", Constants.getBaseUrl());
        assertEquals("tcp://127.0.0.1:9", Constants.getMQTTUrl());
        assertEquals("http://127.0.0.1:9/log/", Constants.getLogServer());
    }
}
