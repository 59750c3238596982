/*
 * Callbacks a Foreman uses to report progress, completion, status messages and cancellation.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.File;

public interface ForemanListener {

    void onUpdate(long progress, long max, double speed);

    void onFinish(boolean success, File file, String error);

    void onMessage(String msg);

    void onCancel();

}
