/*
 * Holds a single heartbeat value as an int, which reads 0 until set.
 */
package com.ixnevik.master.sdk.data.bean;

public class ParamsBean {

    private int heartbeat;

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }
}
