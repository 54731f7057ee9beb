/*
 * Declares the two callbacks through which the bench list screen receives an SDDSIRRequest object
 * and a CBSResponse, on top of BaseView2.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.benchlist;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.model.benchmarket.SDDSIRRequest;

public interface BenchListView extends BaseView2 {
    void showSddsIrRequest(SDDSIRRequest object);

    void showCbsResponse(CBSResponse value);
}
