/*
 * Exposes a single getter returning a SUB_TAB value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;

/**
 * subTab提供
 */

public interface SubTabProvider {
    SUB_TAB getSubTab();
}
