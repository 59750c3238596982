package com.ixnevik.master.sdk.task.timer.heart;

/**
 * 消息已读状态上报
 */
public class MsgDTO {

    private String imei;

    private String taskId;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
