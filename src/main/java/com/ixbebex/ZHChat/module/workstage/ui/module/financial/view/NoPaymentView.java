package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentModel;

public interface NoPaymentView extends BaseView2 {

    void onRequestFailed();

    /**
     * Delivers the loaded model together with whether this load replaces or adds to what is shown.
     */
    void onNoPaymentLoaded(NoPaymentModel model, boolean isRefresh);
}
