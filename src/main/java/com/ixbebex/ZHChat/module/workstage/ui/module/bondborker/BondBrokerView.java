/*
 * Callback contract for the presenter: getChannelParam and getDataHandler look up per-channel
 * state by channel name, and showErrorView reports a failed authorisation request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

public interface BondBrokerView extends BaseView2 {
    BondChannelReqParam getChannelParam(String channelName);

    void showErrorView();

    ChannelDataHandler getDataHandler(String channelName);
}
