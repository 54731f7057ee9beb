/*
 * Fetches the bid list for a BidListView: loadBidList shows the view's loading state, then sends
 * the view's request parameters through the shared ApiClient with a subscriber that reports
 * success or failure back to the same view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.BidList;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;

public class BidListPresenter extends BasePresenter<BidListView> {
    public synchronized void loadBidList() {
        view.showLoading4();
        apiClient = new ApiSubscriber<BidList>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(BidList result) {
                // A null body or any code other than 0 counts as failure, and that response,
                // possibly null, is handed to onBidListError.
                if (result != null && result.getCode() == 0) {
                    view.onBidListLoaded(result);
                } else {
                    view.onBidListError(result);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Logger.error(errorMsg);
                ToastUtil.showShortToast(errorMsg);
                // Transport errors pass null, so onBidListError must cope with a missing response.
                view.onBidListError(null);
            }
        };
        ApiClient.getInstance().queryBidList(view.getRequestParams(), apiClient);
    }
}
