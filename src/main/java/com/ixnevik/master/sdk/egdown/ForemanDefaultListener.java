/*
 * No-op listener used as the default target, so the forwarding code always has a non-null listener
 * to call.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.File;

public class ForemanDefaultListener implements ForemanListener {

    @Override
    public void onUpdate(long progress, long max, double speed) {

    }

    @Override
    public void onFinish(boolean success, File file, String error) {

    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onCancel() {

    }
}
