/*
 * Numeric reason codes for file deletion, split by SD card or system storage.
 */
package com.ixnevik.master.sdk.policy;

@SuppressWarnings("unused")
public class ReasonMap {
    public static final int R1000 = 1000; // sd卡文件删除
    public static final int R1001 = 1001; // 系统文件删除
}
