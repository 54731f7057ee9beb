/*
 * Binds one row of the bond calendar list and switches its layout between two modes by tabIndex.
 * Tab 0 shows the rating row and the area, tender range and industry fields; any other tab hides
 * the rating and shows the tender range, payment date and issue date instead. Each value passes
 * through Tier1BondApi's dash formatters. The shared base adapter binds first, and the subscribe
 * button's taps go to the adapter's child-click listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NewCouponCalendar
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView

class BondCalendarAdapter(tabIndex: Int) : BondListAdapter<NewCouponCalendar>(R.layout.item_new_coupon_calendar_bond_list) {
    /**
     * Placeholder text shown when the list has no rows.
     */
    override fun getEmptyText(): String = "暂无数据"


    /**
     * Stores the constructor argument in the inherited tabIndex, which convert and item.showName
     * read on every bind.
     */
    init {
        this.tabIndex = tabIndex
    }

    /**
     * The base class binds its part first, then this method sets the row's own fields from
     * scratch, so a recycled holder keeps no values from the other tab layout.
     */
    override fun convert(helper: BaseViewHolder, item: NewCouponCalendar?) {
        super.convert(helper, item)

        helper.setText(R.id.tv_bond_name, item?.showName(tabIndex))
        val svLevel = helper.getView<SubStateView>(R.id.sv_level)
        val svTerm = helper.getView<SubStateView>(R.id.sv_term)
        val svScale = helper.getView<SubStateView>(R.id.sv_scale)

        // The rating row is shown only on tab 0. It is still filled on every tab, so switching to
        // tab 0 needs no extra work.
        svLevel.visibility = if (tabIndex == 0) View.VISIBLE else View.GONE
        svLevel.setText(Tier1BondApi.formatOrDash(item?.corporateRate))
        svScale.setText(Tier1BondApi.formatOrDashWithSuffix(item?.issueScale, "亿"))
        svTerm.setText(Tier1BondApi.formatOrDash(item?.term))

        val bvItem1 = helper.getView<BondMiniUnitView>(R.id.bv_item1)
        val bvItem2 = helper.getView<BondMiniUnitView>(R.id.bv_item2)
        val bvItem4 = helper.getView<BondMiniUnitView>(R.id.bv_item4)
        // The three mini cells swap their labels by tab. The tender range sits in cell 2 on tab 0
        // and in cell 1 on other tabs.
        bvItem1.setKey(if (tabIndex == 0) "地区" else "建议投标区间")
        bvItem2.setKey(if (tabIndex == 0) "建议投标区间" else "缴款日")
        bvItem4.setKey(if (tabIndex == 0) "行业类别" else "发行日")
        // A tenderUnit of "0" gets a percent suffix. Any other value, null included, gets the 元
        // suffix.
        val tenderStr = if (item?.tenderUnit == "0") {
            Tier1BondApi.formatOrDashWithSuffix(item.tenderRange, "%")
        } else {
            Tier1BondApi.formatOrDashWithSuffix(item?.tenderRange, "元")
        }
        if (tabIndex == 0) {
            bvItem1.setValue(Tier1BondApi.formatOrDash(item?.area))
            bvItem2.setValue(tenderStr)
            bvItem4.setValue(Tier1BondApi.formatOrDash(item?.industrySector))
        } else {
            bvItem1.setValue(tenderStr)
            bvItem2.setValue(Tier1BondApi.formatOrDash(item?.payDate))
            bvItem4.setValue(Tier1BondApi.formatOrDash(item?.issueDate))
        }
        // The subscribe button is enabled only when issueStatus is exactly "0". A null item leaves
        // it disabled.
        helper.getView<TextView>(R.id.tv_subscribe).let {
            it.isEnabled = "0" == item?.issueStatus
        }
        helper.addOnClickListener(R.id.tv_subscribe)
    }
}
