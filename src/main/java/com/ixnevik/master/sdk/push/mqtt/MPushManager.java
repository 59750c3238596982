/*
 * Owns the MQTT client for device push as a lazily created holder singleton. It builds connection
 * options and a MqttAndroidClient from the configured server URL, device SN and group. startPush
 * connects when disconnected, and the connectComplete callback then subscribes to the group topic
 * and the SN topic; each successful subscription triggers a one-off heartbeat upload. Incoming
 * JSON is parsed into MPushExtraBean: "notification" messages post a system notification and go to
 * PushModel.onNotificationReceived, and all others go to onMessageReceived. reStartPush moves the
 * group subscription after reloading SN and group, stopPush unsubscribes and disconnects, and
 * changeUrl replaces the client. Fields are shared between caller threads and Paho callbacks; only
 * initClient is synchronized.
 */
package com.ixnevik.master.sdk.push.mqtt;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ThrowableUtils;
import com.ixnevik.library.core.util.UIDUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.config.Ndevor;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.push.PushModel;
import com.ixnevik.master.sdk.task.HeartBeetTask;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.sdk.util.NotificationUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MPushManager {
    private static final String TAG = "MPushManager";
    /**
     * The application instance from App.getInstance(), used to build the client, the
     * PendingIntents and the notifications.
     */
    private Context mContext;

    private MqttAndroidClient mClient;
    private MqttConnectOptions mConnectOptions;
    private String serverUri;
    private String userName;
    private String password;
    /**
     * Paho expects this array to match the topic array in length. Each topic array here holds one
     * entry, so the single QoS 0 value fits.
     */
    private int[] mQos;

    private String sn;
    private String groupId;
    /**
     * Group topic, rebuilt by changeParams; mTopics2 below holds the SN topic the same way.
     */
    private String[] mTopics;
    private String[] mTopics2;

    /**
     * initParams must run first, because initClient builds the client id from sn and the client
     * from serverUri and mContext.
     */
    private MPushManager() {
        initParams();
        initClient();
    }

    /**
     * The Holder idiom relies on JVM class initialization, so INSTANCE is created exactly once on
     * the first call without explicit locking.
     */
    public static MPushManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each teardown step has its own try, so a failure in disconnect still lets close and
     * unregisterResources run.
     */
    public void changeUrl(){
        if (mClient!=null){
            try {
                mClient.disconnect();
            } catch (Throwable e){
                e.printStackTrace();
            }
            try {
                mClient.close();
            } catch (Throwable e){
                e.printStackTrace();
            }
            try {
                mClient.unregisterResources();
            } catch (Throwable e){
                e.printStackTrace();
            }
            // Clearing the field is required because initClient only creates a client when mClient
            // is null.
            mClient = null;
        }
        // initParams re-reads Constants.getMQTTUrl(), which is how a new URL takes effect.
        initParams();
        initClient();
    }

    /**
     * Rebuilds connection options on every call and then reloads SN, group and topics through
     * changeParams.
     */
    private void initParams() {
        mContext = App.getInstance();
        serverUri = Constants.getMQTTUrl();
        userName = "mqadmin";
        password = "MQTT_PASSWORD_PLACEHOLDER";
        mQos = new int[]{0};
        mConnectOptions = initConnectOptions();
        changeParams();
    }

    /**
     * Only updates fields; it does not touch subscriptions. A null or empty group still yields a
     * one-element topic array, and only reStartPush checks for an empty group afterwards.
     */
    private void changeParams(){
        sn = DeviceUtils.getSN();
        groupId = Constants.getGroup();
        LogUtils.log("MPushService参数 sn = "+sn+" , groupId = "+groupId);
        mTopics = new String[]{groupId};
        mTopics2 = new String[]{sn};
    }

    /**
     * Automatic reconnect makes Paho restore the link itself and call connectComplete with
     * reconnect=true. Clean session means the broker keeps no subscriptions between connections,
     * which is why connectComplete subscribes on every connect. Connection timeout and keep-alive
     * are both 20 seconds.
     */
    private MqttConnectOptions initConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(userName);
        options.setPassword(password.toCharArray());
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        options.setConnectionTimeout(20);
        options.setKeepAliveInterval(20);
        //服务器、客户端通信使用的版本，如果服务器不支持此mqtt版本，则无法连接
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        return options;
    }

    private synchronized void initClient() {
        String clientId;
        String uuid = UIDUtils.newID();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.ENGLISH);
        String startDate = sdf.format(new Date());

        // The id joins the version point, "-Release_", the SN, half of a fresh id and the start
        // time, so each new client gets a distinct id. Example: a 32-character id contributes its
        // first 16 characters; a 33-character id also contributes 16, by integer division.
        clientId = Ndevor.getVersionPoint()+"-Release_" + sn + "_" + uuid.substring(0,uuid.length()/2)+"_" + startDate;
        LogUtils.log("mqtt 初始化 clientId = "+clientId);

        // With a client already present, this only computes and logs a new id and leaves the
        // existing client and callback unchanged.
        if (mClient == null) {
            mClient = new MqttAndroidClient(mContext, serverUri, clientId, new MemoryPersistence());
            mClient.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (!reconnect) {
                        LogUtils.log(TAG, "MQTT 连接完成 connectComplete , 不是自动连接 首次连接成功");
                    } else {
                        LogUtils.log(TAG, "MQTT 连接完成 connectComplete , 自动重新连接");
                    }
                    // 连接成功，订阅组和SN主题
                    MPushManager.this.subscribe(1);
                    MPushManager.this.subscribe(2);
                }

                @Override
                public void connectionLost(Throwable cause) {
                    LogUtils.log(TAG, "MQTT 连接断开!! connectionLost : " + ThrowableUtils.getTrace(cause));
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    PushModel pushModel = new PushModel();
                    // The payload is decoded as UTF-8 before JSON parsing.
                    String topicsContent = new String(message.getPayload(), "utf-8");
                    LogUtils.log(TAG, "MQTT收到推送");
                    MPushExtraBean mPushExtraBean = JsonUtils.fromJson(topicsContent, MPushExtraBean.class);//解析该push内容，取出MPushExtraBean内容
                    // A null bean drops the message without notifying anything.
                    if (mPushExtraBean == null) {
                        LogUtils.log("MQTT接受到消息但extraBean内容为空，不做处理");
                        return;
                    }

                    LogUtils.log(TAG, "MQTT 消息格式化 value = ");
                    LogUtils.json(mPushExtraBean.getValue());
                    String type = mPushExtraBean.getType();
                    String messageType = mPushExtraBean.getMessageType();
                    String title = mPushExtraBean.getMessageTitle();
                    String content = mPushExtraBean.getMessageInfo();
                    if ("notification".equals(messageType)) {
                        // Notifications also need a non-null value; messages of other types skip
                        // this check.
                        if (mPushExtraBean.getValue() == null) {
                            LogUtils.log("接受到消息但extraValue内容为空，不做处理");
                            return;
                        }
                        PendingIntent pendingIntent = null;
                        // Type "1" targets the "message" action with a true "flag" extra, and
                        // "update" targets the "update" action. Any other type leaves
                        // pendingIntent null for NotificationUtils.
                        if ("1".equals(type)) {
                            //普通推送跳转
                            final Intent intent = new Intent();
                            intent.setAction("message");
                            intent.putExtra("flag", true);
                            pendingIntent = PendingIntent.getActivity(MPushManager.this.mContext, 0, intent, 0);
                        } else if ("update".equals(type)) {
                            //固件升级
                            final Intent intent = new Intent();
                            intent.setAction("update");
                            pendingIntent = PendingIntent.getActivity(MPushManager.this.mContext, 0, intent, 0);
                        }
                        // The system notification is posted before PushModel is told about it.
                        NotificationUtils.notification(mContext, content, pendingIntent);
                        pushModel.onNotificationReceived(mContext, title, content, topicsContent);
                    } else {
                        // Any messageType other than "notification", including null, is treated as
                        // a plain message.
                        pushModel.onMessageReceived(mContext, title, content, topicsContent);
                    }
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }

            });
        }
    }

    /**
     * 使用用户名跟密码连接服务器
     */
    private void connectServer() {
        // The connect is asynchronous and its outcome arrives through the listener. Success only
        // configures offline buffering, because subscribing happens in connectComplete. Both the
        // callback failure and a synchronous exception report error code 2.
        try {
            LogUtils.log(TAG, "MQTT 执行连接 connect 方法: " + serverUri);
            mClient.connect(mConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.log(TAG, "MQTT 连接成功 connect onSuccess回调: " + serverUri);
                    // 连接成功，初始化信息

                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    // Buffers up to 100 messages published while offline, in memory only, and
                    // drops the oldest when full.
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(true);
                    try {
                        mClient.setBufferOpts(disconnectedBufferOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.log(TAG, "MQTT 回调 setBufferOpts 异常: " + ThrowableUtils.getTrace(e));
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.log(TAG, "MQTT 连接失败onFailure回调: " + serverUri + ThrowableUtils.getTrace(exception));
                    ReportApiProxy.reportError(2);
                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, "MQTT 连接失败connect异常: " + ThrowableUtils.getTrace(e));
            ReportApiProxy.reportError(2);
        }
    }

    /**
     * 订阅主题
     *
     * @param type 1 - 组信息 ； 2 - SN
     */
    private void subscribe(final int type) {
        try {
            final String[] topics;
            if (type == 1) {
                //订阅相关主题
                topics = mTopics;
            } else {
                topics = mTopics2;
            }
            final int[] qos = mQos;
            LogUtils.log(TAG, "MQTT 正在订阅" + (type == 1 ? "组" : "SN") + "消息" + " , topics = " + Arrays.toString(topics));
            if (mClient != null) {
                mClient.subscribe(topics, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.log(TAG, "MQTT 订阅" + (type == 1 ? "组" : "SN") + "成功, topics = " + Arrays.toString(topics));
                        HeartBeetTask.getInstance().uploadHeartBeetOnce();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        LogUtils.log(TAG, "MQTT 订阅" + (type == 1 ? "组" : "SN") + "失败" + " , topics = " + Arrays.toString(topics) + "\n" + ThrowableUtils.getTrace(exception));
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "MQTT 订阅" + (type == 1 ? "组" : "SN") + "异常: " + ThrowableUtils.getTrace(e));
            ReportApiProxy.reportError(2);
        }
    }

    /**
     * Connects only when disconnected; mClient must be non-null here.
     */
    public void startPush() {
        String[] topicsTmp = mTopics;
        if (!mClient.isConnected()) {
            connectServer();
        }
    }

    /**
     * Keeps the old group topics before changeParams replaces them, so the previous group can be
     * unsubscribed. The new group is subscribed whether or not the unsubscribe succeeds. Only the
     * group topic is moved here; the SN topic is not resubscribed.
     */
    public void reStartPush() {
        final String[] oldTopics = mTopics;

        changeParams();

        // At this point SN and group fields are already replaced, even though the method returns.
        if (StringUtils.isEmpty(groupId)){
            LogUtils.log(TAG, "MQTT 重新启动 reStartPush，但是组为空");
            return;
        }

        // When disconnected it connects instead, and connectComplete then subscribes both new
        // topics.
        if (!mClient.isConnected()) {
            connectServer();
            return;
        }
        LogUtils.log(TAG, "MQTT 正在取消订阅 , topics = " + Arrays.toString(oldTopics));
        try {
            mClient.unsubscribe(oldTopics, mContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.log(TAG, "MQTT 取消订阅成功 , oldTopics = " + Arrays.toString(oldTopics));
                    subscribe(1);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.log(TAG, "MQTT 取消订阅失败 , oldTopics = " + Arrays.toString(oldTopics) + "\n" + ThrowableUtils.getTrace(exception));
                    subscribe(1);
                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, "MQTT 取消订阅异常: " + ThrowableUtils.getTrace(e));
        }
    }

    /**
     * Does nothing when disconnected. Otherwise the group and SN topics are unsubscribed
     * separately, and each completion, success or failure, requests a disconnect, so disconnect is
     * called twice.
     */
    public void stopPush() {
        if (!mClient.isConnected()) {
            return;
        }
        stopPush(1);
        stopPush(2);
    }

    public void stopPush(final int type) {
        LogUtils.log(TAG, "MQTT 正在停止" + (type == 1 ? "组" : "SN") + "推送");
        final String[] topics;
        if (type == 1) {
            topics = mTopics;
        } else {
            topics = mTopics2;
        }
        LogUtils.log(TAG, "MQTT 正在取消订阅" + (type == 1 ? "组" : "SN") + " , topics = " + Arrays.toString(topics));
        try {
            mClient.unsubscribe(topics, mContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    LogUtils.log(TAG, "MQTT 取消订阅" + (type == 1 ? "组" : "SN") + "成功 , topics = " + Arrays.toString(topics));
                    disconnect();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.log(TAG, "MQTT 取消订阅" + (type == 1 ? "组" : "SN") + "失败 , topics = " + Arrays.toString(topics));
                    disconnect();
                }

                private void disconnect() {
                    LogUtils.log(TAG, "MQTT 正在断开" + (type == 1 ? "组" : "SN") + "连接");
                    try {
                        mClient.disconnect(mContext, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                LogUtils.log(TAG, "MQTT 断开" + (type == 1 ? "组" : "SN") + "连接成功");
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                LogUtils.log(TAG, "MQTT 断开" + (type == 1 ? "组" : "SN") + "连接失败");
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.log(TAG, "MQTT 断开" + (type == 1 ? "组" : "SN") + "连接异常: \n" + ThrowableUtils.getTrace(e));
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.log(TAG, "MQTT 取消订阅" + (type == 1 ? "组" : "SN") + "异常: \n" + ThrowableUtils.getTrace(e));
            ReportApiProxy.reportError(2);
        }
    }

    /**
     * Also false when no client exists, so callers need no null check.
     */
    public boolean isConnect() {
        if (mClient != null && mClient.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the values from the last changeParams, which isPushError compares with the device's
     * current SN and group.
     */
    public String getSN(){
        return sn;
    }

    public String getGroupID(){
        return groupId;
    }

    private static class Holder {
        private static final MPushManager INSTANCE = new MPushManager();
    }

}
