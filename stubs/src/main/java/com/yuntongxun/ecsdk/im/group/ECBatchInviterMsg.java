/*
 * Stand-in for the Yuntongxun IM SDK's ECBatchInviterMsg: the group notice that lists members an
 * admin invited.
 */
package com.yuntongxun.ecsdk.im.group;

import java.util.List;

public class ECBatchInviterMsg extends ECGroupNoticeMessage {
    public String getAdmin() {
        return text("admin");
    }

    public String getDateCreated() {
        return text("dateCreated");
    }

    public List<ECInviteMember> getList() {
        return ECInviteMember.listOf(fields);
    }

    public String getMsgId() {
        return text("msgId");
    }
}
