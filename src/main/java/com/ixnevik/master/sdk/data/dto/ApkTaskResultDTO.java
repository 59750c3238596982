package com.ixnevik.master.sdk.data.dto;

/**
 * 推送APK任务结果, data 为 Data 列表的JSON字符串
 */
public class ApkTaskResultDTO {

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

    /**
     * state: "0" 等待, "1" 下载中, "3" 成功, "4" 失败
     */
    public static class Data {
        private String file_id;
        private String remark;
        private String state;

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
