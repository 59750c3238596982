/*
 * Moves each DocLoaderListener callback onto the Android main thread. It posts a task to a
 * main-looper Handler, which then calls the matching onCancelOnUI, onResultOnUI or onReadingOnUI
 * with the same arguments.
 */
package com.ixnevik.master.sdk.loader.doc;

import android.os.Handler;
import android.os.Looper;

public abstract class AndroidDocLoaderListener implements DocLoaderListener {
    /**
     * A Handler built on the main looper can be created from any thread, and the tasks it posts
     * run in order on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCancel(DocLoader loader) {
        mainHandler.post(() -> onCancelOnUI(loader));
    }

    @Override
    public void onResult(boolean success, DocLoader loader) {
        mainHandler.post(() -> onResultOnUI(success, loader));
    }

    @Override
    public void onReading(DocLoader loader) {
        mainHandler.post(() -> onReadingOnUI(loader));
    }

    public abstract void onCancelOnUI(DocLoader loader);

    public abstract void onResultOnUI(boolean success, DocLoader loader);

    public abstract void onReadingOnUI(DocLoader loader);
}
