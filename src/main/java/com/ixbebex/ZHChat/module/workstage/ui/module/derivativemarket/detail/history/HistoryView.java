/*
 * Contract between the history presenter and fragment: success and failure callbacks, plus the
 * request parameters used for the query.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.history;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail.model.HistoryList;

import java.util.HashMap;

public interface HistoryView extends BaseView2 {
    void onHistoryLoaded(HistoryList response);

    void onHistoryFailed(BaseResponse3 response);

    HashMap<String, Object> getRequestParams();
}
