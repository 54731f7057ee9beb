/*
 * Work fragment whose only job is to inflate a fixed empty-state layout.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.module.workstage.ui.view.BaseWorkFragment;

public class EmptyFragment extends BaseWorkFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.datum_empty_view;
    }
}
