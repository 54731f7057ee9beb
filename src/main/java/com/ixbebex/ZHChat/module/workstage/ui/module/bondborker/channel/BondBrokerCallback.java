/*
 * Adds two broker events to the channel result callback: an int load status, and a detail list
 * tagged with its channel type and sid.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BaseBondDetailInfo;

import java.util.List;

/**
 * 机构债券详情回调
 */
public interface BondBrokerCallback extends ChannelResultCallback {
    void onLoadStatus(int status);
    void onDetailsLoaded(List<BaseBondDetailInfo> list, int channelType, String sid);
}
