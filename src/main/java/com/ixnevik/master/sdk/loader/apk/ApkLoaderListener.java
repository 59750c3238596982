package com.ixnevik.master.sdk.loader.apk;

public interface ApkLoaderListener {

    /**
     * 下载结果
     * @param isSuccess 成功或者失败
     * @param apkLoader 上下文
     */
    void onResult(boolean isSuccess, ApkLoader apkLoader);

    /**
     * 取消下载
     * @param apkLoader 上下文
     */
    void onCancel(ApkLoader apkLoader);

    /**
     * 下载中
     * @param apkLoader 上下文
     */
    void onReading(ApkLoader apkLoader);
}
