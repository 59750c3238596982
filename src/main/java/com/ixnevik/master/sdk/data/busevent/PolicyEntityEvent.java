/*
 * Carries one PolicyEntity in a public, reassignable field as a bus event payload.
 */
package com.ixnevik.master.sdk.data.busevent;

import com.ixnevik.master.sdk.data.entity.policy.PolicyEntity;

public class PolicyEntityEvent {

    public PolicyEntity object;

    public PolicyEntityEvent(PolicyEntity object) {
        this.object = object;
    }
}
