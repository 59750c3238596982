package com.ixnevik.master.sdk.data.dto;

/**
 * 推送文档任务结果, data 为 ApkTaskResultDTO.Data 列表的JSON字符串
 */
public class DocTaskResultDTO {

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
