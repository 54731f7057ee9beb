/*
 * A work-stage fragment that only inflates broker_report_entrance_fragment; initViews binds
 * nothing, so the layout is shown as it is.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.additional;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;

public class BrokerReportEntranceFragment extends BaseWorkFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.broker_report_entrance_fragment;
    }

    @Override
    protected void initViews() {

    }
}
