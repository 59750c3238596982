package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.push.PushDocEntity;

/**
 * Event that carries one PushDocEntity in the public field object.
 */
public class PushDocEvent {

    public PushDocEntity object;

    public PushDocEvent(PushDocEntity object) {
        this.object = object;
    }
}
