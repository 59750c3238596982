/*
 * Bus event wrapping one PushMessageEntity in a public, reassignable field for subscribers.
 */
package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.push.PushMessageEntity;

public class PushMsgEvent {

    public PushMessageEntity object;

    public PushMsgEvent(PushMessageEntity object) {
        this.object = object;
    }
}
