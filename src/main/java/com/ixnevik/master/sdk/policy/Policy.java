/*
 * Source codes for a policy; PolicyManager runs the app policy only when the main policy's source
 * is SOURCE_GROUP.
 */
package com.ixnevik.master.sdk.policy;

@SuppressWarnings("unused")
public class Policy {
    /**
     * 来自于策略分组来源
     */
    public static final int SOURCE_GROUP = 0;
    /**
     * 来自HTTP
     */
    public static final int SOURCE_HTTP = 1;
    /**
     * 来源于本地导入
     */
    public static final int SOURCE_IMPORT = 2;

    public static final int SOURCE_FTP = 3;


}
