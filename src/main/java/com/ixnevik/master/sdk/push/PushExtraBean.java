package com.ixnevik.master.sdk.push;

/**
 * 推送内容: type 为命令类型, value 为命令数据(JSON字符串), name 为名单名称,
 * taskId 和 batchNumber 随任务结果上报
 */
public class PushExtraBean {

    private String type;

    private String value;

    private String name;

    private String taskId;

    private String batchNumber;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getBatchNumber() {
        return batchNumber;
    }
}
