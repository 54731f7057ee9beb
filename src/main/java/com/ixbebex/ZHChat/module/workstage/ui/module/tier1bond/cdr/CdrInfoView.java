/*
 * View contract, extending BaseView2, that receives one CdrInfo object to display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.cdr;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;

public interface CdrInfoView extends BaseView2 {
    public void showCdrInfo(CdrInfo info);

}
