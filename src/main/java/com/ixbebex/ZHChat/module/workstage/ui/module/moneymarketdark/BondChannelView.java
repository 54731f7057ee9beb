/*
 * Declares what a bond channel view must supply beyond BaseView2: request parameters and a channel
 * data handler, each looked up by a code string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

public interface BondChannelView extends BaseView2 {
    BondChannelReqParam getChannelReqParam(String code);
    ChannelDataHandler getBondDetail(String code);
}
