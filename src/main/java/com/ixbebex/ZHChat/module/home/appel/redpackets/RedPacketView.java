/*
 * View contract for red-packet results: showSurplus receives the surplus amounts, showEmpty takes
 * no data, and the rest comes from BaseView2.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketSurplus;

public interface RedPacketView extends BaseView2 {
    void showSurplus(RedPacketSurplus result);

    void showEmpty();
}
