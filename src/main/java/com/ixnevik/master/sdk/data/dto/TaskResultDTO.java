/*
 * Gathers the outcome of a pushed task for reporting. The constructor fills the device serial and
 * the task and batch identifiers, then each addData call appends one application's result. The
 * overall result starts at 1 and addData lowers it to 0 on any failed entry. setSuccess and
 * setResult can overwrite it either way.
 */
package com.ixnevik.master.sdk.data.dto;

import com.ixnevik.master.sdk.push.PushExtraBean;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备Push(Broadcast)返回的数据结果
 */
public class TaskResultDTO {

    private String imei;

    private String taskId;

    private String batchNumber;

    private int result = 1; // 全部成功才返回成功

    private List<Data> remark;

    /**
     * A null extra leaves taskId and batchNumber null, while imei is still set from the serial.
     */
    public TaskResultDTO(PushExtraBean extra) {
        this.setImei(DeviceUtils.getSN());
        if (null != extra) {
            this.setBatchNumber(extra.getBatchNumber());
            this.setTaskId(extra.getTaskId());
        }
    }

    public void setSuccess(boolean success) {
        result = success ? 1 : 0;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }

    /**
     * 添加一条结果，和全局结果相与操作
     */
    public void addData(Data data) {
        // remark stays null until the first addData, so a result with no entries carries no list
        // at all.
        if (this.remark == null) {
            this.remark = new ArrayList<>(6);
        }
        // Example: adding a success then a failure gives result 0, and a later success does not
        // restore 1.
        if (!data.isSuccess()) {
            this.result = 0;
        }
        this.remark.add(data);
    }


    public static class Data {
        private String applicationId;
        private int result;

        public Data(String applicationId, boolean success) {
            this.applicationId = applicationId;
            this.result = success ? 1 : 0;
        }

        private boolean isSuccess() {
            return this.result == 1;
        }
    }

}
