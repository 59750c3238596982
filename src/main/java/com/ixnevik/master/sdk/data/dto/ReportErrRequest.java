package com.ixnevik.master.sdk.data.dto;

/**
 * 服务器地址异常报告, 请求与返回同一结构. type: 1 业务服务器, 2 MQTT, 3 日志服务器
 */
public class ReportErrRequest {

    private String region;

    private String host;

    private String type;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
