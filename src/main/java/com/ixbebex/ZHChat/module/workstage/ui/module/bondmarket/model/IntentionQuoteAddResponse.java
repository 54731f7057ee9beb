/*
 * Extends BaseResponse3 with one qtCd list of strings, stored and returned by reference and null
 * until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public final class IntentionQuoteAddResponse extends BaseResponse3 {
    private List<String> qtCd;

    public final List<String> getQtCd() {
        return this.qtCd;
    }

    public final void setQtCd(List<String> list) {
        this.qtCd = list;
    }
}
