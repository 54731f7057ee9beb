/*
 * Stand-in for the Yuntongxun IM SDK's ECReplyInviteGroupMsg: the group notice that answers an
 * invitation (confirm 2 = accepted).
 */
package com.yuntongxun.ecsdk.im.group;

public class ECReplyInviteGroupMsg extends ECGroupNoticeMessage {
    public String getAdmin() {
        return text("admin");
    }

    public String getAdminNickName() {
        return text("adminNickName");
    }

    public int getConfirm() {
        return fields.optInt("confirm");
    }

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

    public String getSender() {
        return text("sender");
    }
}
