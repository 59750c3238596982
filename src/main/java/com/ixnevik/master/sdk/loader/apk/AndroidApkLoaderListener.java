package com.ixnevik.master.sdk.loader.apk;

import android.os.Handler;
import android.os.Looper;

public abstract class AndroidApkLoaderListener implements ApkLoaderListener {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResult(final boolean isSuccess, final ApkLoader apkLoader) {
        mainHandler.post(() -> onResultOnUI(isSuccess, apkLoader));
    }

    @Override
    public void onCancel(final ApkLoader apkLoader) {
        mainHandler.post(() -> onCancelOnUI(apkLoader));
    }

    public abstract void onCancelOnUI(ApkLoader apkLoader);

    @Override
    public void onReading(final ApkLoader apkLoader) {
        mainHandler.post(() -> onReadingOnUI(apkLoader));
    }

    public abstract void onResultOnUI(boolean isSuccess, ApkLoader apkLoader);

    public abstract void onReadingOnUI(ApkLoader apkLoader);
}
