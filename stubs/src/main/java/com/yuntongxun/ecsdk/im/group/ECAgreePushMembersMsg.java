/*
 * Stand-in for the Yuntongxun IM SDK's ECAgreePushMembersMsg: the group notice that lists members
 * who agreed to receive pushes.
 */
package com.yuntongxun.ecsdk.im.group;

import java.util.List;

public class ECAgreePushMembersMsg extends ECGroupNoticeMessage {
    public String getDateCreated() {
        return text("dateCreated");
    }

    public List<ECInviteMember> getList() {
        return ECInviteMember.listOf(fields);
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
}
