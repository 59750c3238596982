package com.ixnevik.master.sdk.data.dto;

/**
 * 推送图片任务结果, 与 DocTaskResultDTO 同结构
 */
public class PicTaskResultDTO {

    private String batchNumber;

    private String imei;

    private String data;

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setData(String data) {
        this.data = data;
    }
}
