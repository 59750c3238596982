/*
 * Callbacks through which a Worker reports each written chunk and its outcome.
 */
package com.ixnevik.master.sdk.egdown;

public interface WorkerListener {
    void onUpdate(String worldId, long currentIndex, long currentSize);

    void onFinish(boolean success, boolean cancel, String msg);
}
