/*
 * Work-stage fragment that only supplies the broker_report_entrance_fragment layout; its initViews
 * adds no behaviour.
 */
package com.ixbebex.ZHChat.module.workstage.ui.advert;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

public class BrokerReportEntranceFragment extends WorkStageFragment2 {

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.broker_report_entrance_fragment;
    }
}
