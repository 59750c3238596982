package com.ixnevik.master.sdk.update;

/**
 * DownPro sets DOWNING in its progress constructor and SUCCESS in its file constructor.
 */
public enum DownStatus {
    // 下载中
    DOWNING,
    // 下载检测
    CHECK,
    // 下载成功
    SUCCESS,

    ;

}
