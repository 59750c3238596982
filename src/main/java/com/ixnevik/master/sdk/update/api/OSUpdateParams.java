package com.ixnevik.master.sdk.update.api;

/**
 * 固件策略的下载参数：类型("4"为定时)、重试次数、是否加密、开始时间
 */
public class OSUpdateParams {
    private String type;
    private int retryTimes;
    private boolean jiami;
    private String startTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public boolean isJiami() {
        return jiami;
    }

    public void setJiami(boolean jiami) {
        this.jiami = jiami;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
