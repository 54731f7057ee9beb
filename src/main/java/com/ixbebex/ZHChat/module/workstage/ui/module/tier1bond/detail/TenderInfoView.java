/*
 * Screen contract on top of BaseView2 for tender information: the implementer supplies the request
 * parameter map and is given the tender info response to display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondDetailModelsResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.TenderInfoList;

import java.util.HashMap;

public interface TenderInfoView extends BaseView2 {
    void showTenderInfo(BondDetailModelsResponse<TenderInfoList> response);

    HashMap<String, Object> getRequestParams();
}
