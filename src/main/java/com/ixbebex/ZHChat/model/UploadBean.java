/*
 * Stores the message fields described below plus an imgurl list of strings, with plain accessors.
 * Nothing checks that msgType agrees with which of receiverId or groupid is filled.
 */
package com.ixbebex.ZHChat.model;

import java.util.ArrayList;

/**
 * msgType:消息类型1单聊2群聊
 * msgid:消息id
 * content:发送内容
 * sender:名称(群聊专用)
 * receiverId:接收单聊的用户账户
 * groupid:接收群聊的id
 * senderid:发送者的id
 */

public class UploadBean extends BaseResponse {
    /**
     * An int, not a string, so an unset message type reads as 0, which is neither of the two
     * listed values.
     */
    private int msgType;
    private String msgid;
    private String content;
    private String sender;
    private String receiverId;
    private String groupid;
    private String senderid;
    /**
     * The getter returns this list itself, so edits made by a caller change the message object.
     */
    private ArrayList<String> imgurl;

    public String getContent() {
        return content;
    }

    public String getGroupid() {
        return groupid;
    }

    public ArrayList<String> getImgurl() {
        return imgurl;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setImgurl(ArrayList<String> imgurl) {
        this.imgurl = imgurl;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    @Override
    public String toString() {
        super.toString();
        // The returned text lists every field of this class but none from BaseResponse.
        return "UploadBean{" +
                "msgType=" + msgType +
                ", msgid='" + msgid + '\'' +
                ", content='" + content + '\'' +
                ", sender='" + sender + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", groupid='" + groupid + '\'' +
                ", senderid='" + senderid + '\'' +
                ", imgurl=" + imgurl +
                '}';
    }
}
