/*
 * Response body extending BaseResponse3 that carries a list of NewCouponCalendar entries; bondList
 * stays null until it is set or filled by deserialization.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public final class NewCouponCalendarResponse extends BaseResponse3 {
    private List<NewCouponCalendar> bondList;

    public final List<NewCouponCalendar> getBondList() {
        return bondList;
    }

    public final void setBondList(List<NewCouponCalendar> bondList) {
        this.bondList = bondList;
    }
}
