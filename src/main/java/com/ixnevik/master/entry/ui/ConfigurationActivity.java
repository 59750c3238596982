/*
 * Edits and saves the HTTP server URL and the MQTT broker URL. Either field can be filled from
 * UrlListActivity, opened with request code 1 or 2 and the type string "server_url" or "mqtt_url".
 * On save, both values are normalized and validated, stored in Constants, and recorded once each
 * as CacheEntity rows under those same type strings. The push client is restarted only if the MQTT
 * URL changed. onResume captures the active scan driver so that its class name is stored with the
 * next save.
 */
package com.ixnevik.master.entry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.library.core.util.UIDUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.base.activity.BaseScanActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.dao.CacheEntityDao;
import com.ixnevik.master.sdk.data.entity.data.CacheEntity;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushUtils;
import com.ixnevik.master.sdk.push.mqtt.MPushManager;

import eg100.scandriver.core.ScanDriver;
import eg100.scandriver.core.ScanDriverAdapter;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 配置界面
 */
public class ConfigurationActivity extends BaseScanActivity  {

    @BindView(R.id.server_url)
    TextView mServerUrl;
    @BindView(R.id.mqtt_url)
    TextView mMqttUrl;
    @BindView(R.id.saveBtn)
    Button mSaveBtn;

    /**
     * Last non-null driver seen in onResume; a later null from the adapter keeps the earlier
     * value.
     */
    private ScanDriver mTempDriver = null;

    @Override
    protected int getLayoutId() {
        return R.layout.configuration_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.service_address));
        showConfig();
        initClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScanDriver scanDriver = ScanDriverAdapter.getInstance().getScanDriver();
        if (scanDriver != null) {
            mTempDriver = scanDriver;
        }
    }

    private void showConfig(){
        mServerUrl.setText(Constants.getBaseUrl());
        mMqttUrl.setText(Constants.getMQTTUrl());
    }

    private void initClick(){
        mSaveBtn.setOnClickListener((v) -> {
            String serverUrl = mServerUrl.getText().toString().trim();
            if (!serverUrl.endsWith("/")) {
                serverUrl += "/";
            }
            // Validity here means java.net.URL can parse it: a value such as "abc/" with no known
            // protocol fails.
            if (!checkUrl(serverUrl)) {
                ToastUtils.showToast(mContext, R.string.url_error);
                return;
            }
            // Read before setMQTTUrl below, so the comparison further down sees the previous
            // value.
            String oldMqttUrl = Constants.getMQTTUrl();
            String mqttServerUrl = mMqttUrl.getText().toString().trim();
            while (mqttServerUrl.length() > 0 && mqttServerUrl.endsWith("/")) {
                mqttServerUrl = mqttServerUrl.substring(0, mqttServerUrl.length() - 1);
            }
            if (!checkMqttUrl(mqttServerUrl)) {
                ToastUtils.showToast(mContext, R.string.mqtt_url_error);
                return;
            }
            // Nothing is stored until both checks pass, so a bad MQTT URL also leaves the server
            // URL unchanged.
            Constants.setBaseUrl(serverUrl);
            Constants.setMQTTUrl(mqttServerUrl);

            // A history row is inserted only if none exists with the same type and value, so
            // saving the same URL again adds no duplicate.
            CacheEntity entity = mDaoSession.getCacheEntityDao().queryBuilder()
                    .where(CacheEntityDao.Properties.Type.eq("server_url"))
                    .where(CacheEntityDao.Properties.Value.eq(serverUrl))
                    .limit(1)
                    .unique();
            if (entity == null) {
                entity = new CacheEntity();
                entity.setUid(UIDUtils.newID());
                entity.setType("server_url");
                entity.setKey("url");
                entity.setValue(serverUrl);
                mDaoSession.insertOrReplace(entity);
            }
            entity = mDaoSession.getCacheEntityDao().queryBuilder()
                    .where(CacheEntityDao.Properties.Type.eq("mqtt_url"))
                    .where(CacheEntityDao.Properties.Value.eq(mqttServerUrl))
                    .limit(1)
                    .unique();
            if (entity == null) {
                entity = new CacheEntity();
                entity.setUid(UIDUtils.newID());
                entity.setType("mqtt_url");
                entity.setKey("url");
                entity.setValue(mqttServerUrl);
                mDaoSession.insertOrReplace(entity);
            }
            // Exact string comparison: any difference after trimming, such as a changed port,
            // triggers the push reconnection.
            if (!oldMqttUrl.equals(mqttServerUrl)) {
                MPushManager.getInstance().changeUrl();
                PushUtils.resume(App.getInstance());
            }
            if (mTempDriver != null) {
                Constants.setScanDriverClassName(mTempDriver.getClass().getName());
            }
            ToastUtils.showToast(mContext, R.string.saved_successfully);
        });
    }

    private boolean checkUrl(String url) {
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkMqttUrl(String url){
        try {
            if (!url.startsWith("tcp://")) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Request code 1 sends the chosen value to the server URL field in onActivityResult.
     */
    public void onChoseServerClick(View v) {
        Intent intent = new Intent(mContext, UrlListActivity.class);
        intent.putExtra("urlType", "server_url");
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 sends the chosen value to the MQTT URL field.
     */
    public void onChoseMQTTClick(View v) {
        Intent intent = new Intent(mContext, UrlListActivity.class);
        intent.putExtra("urlType", "mqtt_url");
        startActivityForResult(intent, 2);
    }

    /**
     * Chosen values are only copied into the fields; they take effect after the user presses save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mServerUrl.setText(data.getStringExtra("url"));
        }else if (requestCode == 2 && resultCode == RESULT_OK) {
            mMqttUrl.setText(data.getStringExtra("url"));
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onAcceptScanResult(String code) {

    }

    /**
     * Key codes are logged before handling passes to the base class, on both key up and key down.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.log("键值 = "+keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.log("键值 = "+keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
