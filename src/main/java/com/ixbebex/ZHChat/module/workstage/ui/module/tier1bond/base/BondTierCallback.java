package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

/**
 * Tier1债券回调
 */
public interface BondTierCallback extends ItemCountProvider, BondFilterCallback, ParamsReceiver, SubTabController {

}
