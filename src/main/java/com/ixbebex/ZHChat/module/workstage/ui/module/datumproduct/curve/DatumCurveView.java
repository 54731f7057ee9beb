/*
 * Callback through which DatumCurvePresenter passes each successful curve response to the screen,
 * always with isLoadMore false.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.base.CBSResponse;

public interface DatumCurveView extends BaseView2 {
    void showCurveData(CBSResponse response, boolean isLoadMore);
}
