/*
 * No-op ForemanListener: each of the four callbacks has an empty body, so a subclass can override
 * only what it needs.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.File;

public class AndroidMainForemanDefaultListener implements ForemanListener {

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
