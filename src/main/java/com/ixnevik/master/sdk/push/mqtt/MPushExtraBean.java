package com.ixnevik.master.sdk.push.mqtt;

/**
 * MQTT推送内容: messageType 为 "notification" 时显示通知 (messageTitle/messageInfo), 否则为命令
 */
public class MPushExtraBean {

    private String messageType;

    private String type;

    private String messageTitle;

    private String messageInfo;

    private String value;

    public String getMessageType() {
        return messageType;
    }

    public String getType() {
        return type;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public String getValue() {
        return value;
    }
}
