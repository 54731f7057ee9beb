/*
 * Chart data wrapper whose getLines runs BidTrendFragment.prepareTrendLines on the held list on
 * every call, then returns that same list instance.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.detail;

import com.ixbebex.ZHChat.graph.base.ChartData;

import java.util.List;

public final class DerivativeTrendListSupplier implements ChartData {
    public final List list;

    public DerivativeTrendListSupplier(List list) {
        this.list = list;
    }

    @Override
    public final List getLines() {
        BidTrendFragment.prepareTrendLines(this.list);
        return this.list;
    }
}
