package com.ixbebex.ZHChat.module.home.appel.redpackets.model;

import com.ixbebex.ZHChat.model.BaseResponse;

/**
 * The red packet configuration of a group (redpacket/config/queryInfo), decoded unwrapped: the
 * response code and the state, "2" meaning red packets are open.
 */
public final class RedPacketConfigInfo extends BaseResponse {
    private int code;
    private String state;

    public final int getCode() {
        return code;
    }

    public final String getState() {
        return state;
    }
}
