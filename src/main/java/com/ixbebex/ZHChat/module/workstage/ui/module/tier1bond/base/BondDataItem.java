/*
 * Data item contract: two string keys, an Object update time and a time key.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

/**
 * 债券数据Item基类
 */

public interface BondDataItem {

    String uniqueKey();

    String unique();

    Object updateTime();

    String timeKey();
}
