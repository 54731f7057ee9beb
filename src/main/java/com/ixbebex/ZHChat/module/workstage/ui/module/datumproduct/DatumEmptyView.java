/*
 * Work-stage fragment whose only job is to supply the datum_empty_view layout, used as the empty
 * data-product page.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

/**
 * description：资料产品空页面展示
 */
public class DatumEmptyView extends WorkStageFragment2 {

    @Override
    protected int getLayoutId() {
        return R.layout.datum_empty_view;
    }
}
