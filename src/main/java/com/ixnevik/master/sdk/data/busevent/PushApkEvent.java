/*
 * Bus event holding one PushApkEntity, such as those ServerFiles.toApkEntity builds.
 */
package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.push.PushApkEntity;

public class PushApkEvent {

    public PushApkEntity object;

    public PushApkEvent(PushApkEntity object) {
        this.object = object;
    }
}
