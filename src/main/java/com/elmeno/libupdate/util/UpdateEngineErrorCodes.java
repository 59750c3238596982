package com.elmeno.libupdate.util;

/**
 * UpdateEngine 完成回调的错误码
 */
public class UpdateEngineErrorCodes {
    public static final int SUCCESS = 0;
    /** 已写入另一分区，重启后生效 */
    public static final int UPDATED_BUT_NOT_ACTIVE = 52;

    public static boolean isUpdateSucceeded(int errorCode) {
        return errorCode == SUCCESS || errorCode == UPDATED_BUT_NOT_ACTIVE;
    }
}
