package com.ixbebex.ZHChat.model;

/**
 * Result of a message sent to a mass-send group.
 */
public class GroupHairMsgResponse extends BaseResponse3 {
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }
}
