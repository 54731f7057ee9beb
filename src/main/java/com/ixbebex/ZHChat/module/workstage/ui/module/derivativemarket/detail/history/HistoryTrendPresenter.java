/*
 * Fetches history quotes with parameters supplied by the view and sends the result back through
 * exactly one of onHistoryLoaded or onHistoryFailed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryList;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.Logger;

public class HistoryTrendPresenter extends BasePresenter<HistoryView> {

    public void requestHistory() {
        apiClient = new ApiSubscriber<HistoryList>(getView(), getRequestTag()) {
            @Override
            public void onSuccess(HistoryList response) {
                // Only code 0 counts as success; any other code, or a null response, goes to
                // onHistoryFailed.
                if (response != null && response.getCode() == 0) {
                    view.onHistoryLoaded(response);
                } else {
                    view.onHistoryFailed(response);
                }
            }

            @Override
            public void onError(String msg) {
                // Logs and toasts the message, then reports failure with null so the view still
                // redraws from cache.
                Logger.error(msg);
                ToastUtil.showShortToast(msg);
                view.onHistoryFailed(null);
            }
        };
        ApiClient.getInstance().queryHistoryQuotes(view.getRequestParams(), apiClient);
    }
}
