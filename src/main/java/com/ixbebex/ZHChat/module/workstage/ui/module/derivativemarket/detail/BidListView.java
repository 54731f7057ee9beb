/*
 * Contract that BidListPresenter drives: the view supplies request parameters and shows loading,
 * then receives either the loaded BidList or an error response that may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidList;

import java.util.HashMap;

public interface BidListView extends BaseView2 {

    void showLoading4();

    HashMap<String, Object> getRequestParams();

    void onBidListLoaded(BidList result);

    void onBidListError(BaseResponse3 result);

}
