/*
 * Accepts a string-keyed HashMap of parameters; BondTierCallback extends this contract.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

import java.util.HashMap;

/**
 * 参数接受
 */

public interface ParamsReceiver {
    void bindParams(HashMap<String, Object> map);
}
