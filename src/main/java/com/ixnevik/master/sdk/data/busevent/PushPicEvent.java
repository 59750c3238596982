/*
 * Bus event holding one BootAnimationEntity, as built by ServerFiles.toBootAnimationEntity.
 */
package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.BootAnimationEntity;

public class PushPicEvent {

    public BootAnimationEntity object;

    public PushPicEvent(BootAnimationEntity object) {
        this.object = object;
    }
}
