/*
 * Bus event pairing an int message with an isFinish flag, both public fields set by the
 * constructor.
 */
package com.ixnevik.master.sdk.data.busevent;

public class PushShowEvent {

    public int message;
    public boolean isFinish;

    public PushShowEvent(int message, boolean isFinish) {
        this.message = message;
        this.isFinish = isFinish;
    }
}
