package com.ixbebex.ZHChat.model;

/**
 * Links a chat message to the mass sending it belongs to.
 */
public class ChatMessageExtensionMultiSendingBean {
    private String messageId;
    private String multiSendingId;
    private int param1;
    private String param2;
    private String param3;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMultiSendingId() {
        return multiSendingId;
    }

    public void setMultiSendingId(String multiSendingId) {
        this.multiSendingId = multiSendingId;
    }

    public int getParam1() {
        return param1;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }
}
