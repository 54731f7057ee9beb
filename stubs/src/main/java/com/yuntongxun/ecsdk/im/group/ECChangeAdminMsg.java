/*
 * Stand-in for the Yuntongxun IM SDK's ECChangeAdminMsg: the group notice that names the group's
 * new owner.
 */
package com.yuntongxun.ecsdk.im.group;

public class ECChangeAdminMsg extends ECGroupNoticeMessage {
    public String getMember() {
        return text("member");
    }
}
