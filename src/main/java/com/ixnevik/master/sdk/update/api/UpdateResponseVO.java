package com.ixnevik.master.sdk.update.api;

import com.ixnevik.master.sdk.data.dto.NdevorCode;

/**
 * api/checkApkVersion/ 的返回；不继承 BaseResponse
 */
public class UpdateResponseVO {
    private String status;
    /** NdevorCode 直接读取作为后备文字 */
    public String message;
    private ResultJsonVO resultJson;

    public boolean isSuccess() {
        return NdevorCode.STATUS_1.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return NdevorCode.serverMessage(this);
    }

    public ResultJsonVO getResultJson() {
        return resultJson;
    }
}
