/*
 * Callbacks a view implements to receive a CommonResponse with a refresh flag, or to learn that
 * the request failed.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.CommonResponse;

public interface CommonResultView extends BaseView2 {

    void onRequestFailed();

    void onCommonResult(CommonResponse response, boolean isRefresh);
}
