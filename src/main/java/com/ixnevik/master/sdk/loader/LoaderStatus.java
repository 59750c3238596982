package com.ixnevik.master.sdk.loader;

public enum LoaderStatus {
    WAIT,       // 初始状态
    ACTION,     // 正在进行
    SUCCESS,    // 成功结束
    FAILED,     // 失败结束
    CANCEL      // 取消
}
