/*
 * Wraps one AppEntity in a public field so it can be posted as a bus event.
 */
package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.policy.AppEntity;

public class AppEntityEvent {

    public AppEntity object;

    public AppEntityEvent(AppEntity object) {
        this.object = object;
    }
}
