/*
 * Supplies only a layout resource through getLayoutId and leaves initViews empty, so it adds no
 * view setup of its own.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseFragment;

public class MarginalGuidanceInformation extends BaseFragment {
    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_marginal_guidance_information;
    }
}
