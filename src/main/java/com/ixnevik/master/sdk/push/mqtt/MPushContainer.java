/*
 * Lazily created process-wide singleton that holds an MqttAndroidClient field and exposes
 * resume(Context). getInstance is synchronized, so concurrent first calls still build only one
 * instance.
 */
package com.ixnevik.master.sdk.push.mqtt;

import android.content.Context;

import org.eclipse.paho.android.service.MqttAndroidClient;

public class MPushContainer {

    private static MPushContainer instance;

    public static synchronized MPushContainer getInstance() {
        if (instance == null) {
            instance = new MPushContainer();
        }
        return instance;
    }

    private MqttAndroidClient mqttAndroidClient;

    public void resume(Context context){
    }
}
