/*
 * Stand-in for the Yuntongxun IM SDK's ECModifyGroupMsg: the group notice that tells of changed
 * group data (modifyDoc, JSON).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECModifyGroupMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getGroupName() {
        return text("groupName");
    }

    public String getMember() {
        return text("member");
    }

    public String getModifyDoc() {
        return text("modifyDoc");
    }

    public String getMsgId() {
        return text("msgId");
    }

    public String getNickName() {
        return text("nickName");
    }
}
