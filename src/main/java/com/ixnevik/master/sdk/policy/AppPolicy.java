/*
 * Constants for where an app task is fetched from and which kind of task it is.
 */
package com.ixnevik.master.sdk.policy;

@SuppressWarnings("unused")
public class AppPolicy {
    public static final int SOURCE_HTTP = 0;

    public static final int SOURCE_FTP = 1;

    public static final int TYPE_POLICY = 0;

    public static final int TYPE_PUSH = 1;
}
