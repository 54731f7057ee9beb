/*
 * Stand-in for the Yuntongxun IM SDK's ECChangeMemberRoleMsg: the group notice that tells of a
 * member's new role.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECChangeMemberRoleMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public String getMember() {
        return text("member");
    }

    public String getMsgId() {
        return text("msgId");
    }

    public String getNickName() {
        return text("nickName");
    }

    public String getRoleMsg() {
        return text("roleMsg");
    }
}
