package com.ixnevik.master.sdk.data.bean;

import com.ixnevik.master.sdk.data.dto.BaseResponse;

/**
 * 策略内容接口返回: policyContent 为对应类型策略的JSON字符串
 */
public class ProfileConfigResponse extends BaseResponse {

    private String policyContent;

    public String getPolicyContent() {
        return policyContent;
    }
}
