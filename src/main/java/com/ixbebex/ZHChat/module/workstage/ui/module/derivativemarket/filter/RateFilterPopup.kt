/*
 * Shows a multi-select popup of rate indices that are kept as a combined mask in the pageIndex of
 * the stored DerivateQueryParams. init loads the stored params, wires the mask, OK and reset
 * buttons, fills the list and then re-checks the items from pageIndex. Item taps change only the
 * list's check state and the reset button's look. pageIndex changes only on OK, which writes the
 * combined checked ids, or on reset, which writes 0. OK also clears tenors and reports the params
 * through listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate.FDR007
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate.FR007
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate.LPR1Y
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate.LPR5Y
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateHelper.DerivativeRate.SHIBOR_3M
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class RateFilterPopup(context: Context) :
    FilterPopup(context) {
    var listener: CommonListener<DerivateQueryParams>? = null
    private var rateListView: CheckBoxListView? = null
    /**
     * pageIndex holds the combined ids of the checked rates, and 0 stands for "全部".
     */
    private var rateOption: DerivateQueryParams? = null

    init {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setShowMask(false)
        setBackgroundDrawable(null)
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.work_derivative_dark_filter_rate_pop_layout, null)
        contentView = inflate
        SkinUtils.skinThemeAware(context, this)
        rateListView = inflate.findViewById(R.id.cv_rate_item)

        // The params come from loadDeadLineConfig, the same loader FollowFilterPopup uses, but
        // this popup reads and writes pageIndex rather than pageSize.
        rateOption = DerivateLocalStore.getInstance(context).loadDeadLineConfig()
        // The order matters: restoreSelection reads the list data that initRateItems sets, and it
        // styles btn_reset, which bindButtons has wired.
        bindButtons()
        initRateItems()
        restoreSelection()
    }

    private fun bindButtons() {
        val contentView = getContentView()
        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }

        // OK 按钮
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback(Runnable {
                // The mask is computed when OK is pressed, from whatever is checked in the list at
                // that moment.
                rateOption?.setPageIndex(getSelectedRateId())
                // Confirming a rate choice always sets tenors to null before the params reach
                // listener.
                rateOption?.setTenors(null)
                listener?.onBack(rateOption)
            })
        }

        // 重置
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener { v: View? ->
            rateOption?.setPageIndex(0)
            initRateItems()
            restoreSelection()
        }
    }

    /**
     * restoreSelection matches ids with a bitwise and, so a rate is restored correctly only if its
     * index is a distinct bit.
     */
    private fun initRateItems() {
        val list = ArrayList<CheckBoxModel>()
        list.add(CheckBoxModel(0, "全部"))
        list.add(CheckBoxModel(FR007.index, FR007.getName()))
        list.add(CheckBoxModel(SHIBOR_3M.index, SHIBOR_3M.getName()))
        list.add(CheckBoxModel(LPR1Y.index, LPR1Y.getName()))
        list.add(CheckBoxModel(LPR5Y.index, LPR5Y.getName()))
        list.add(CheckBoxModel(FDR007.index, FDR007.getName()))

        if (rateListView != null) {
            val adapter = rateListView!!.adapter
            if (adapter != null) {
                // The minimum height of 28dp is set on the adapter before the data arrives.
                adapter.setMinHeight(DensityUtil2.dpToPx(28f))
            }
        }

        rateListView?.setDatas(list)
        rateListView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(checkBoxModel: CheckBoxModel?, position: Int) {
                // FilterHelper applies the toggle rules. The reset button is then restyled from
                // the new combined mask, but pageIndex itself is not changed.
                FilterHelper.toggleCheckItem(position, rateListView)
                updateResetStyle(getSelectedRateId())
            }
        })
    }

    private fun restoreSelection() {
        val pageIndex = if (rateOption != null) rateOption!!.getPageIndex() else null
        // A pageIndex of 0 leads only to "全部" being checked, and only if it is not checked
        // already.
        if (pageIndex == 0) {
            if (!FilterHelper.isFirstChecked(rateListView)) {
                FilterHelper.setFirstChecked(true, rateListView)
            }
        } else {
            val datas: List<CheckBoxModel>? =
                if (rateListView != null) rateListView!!.getDatas() else null
            if (datas != null && !datas.isEmpty()) {
                val n: Int = datas.size
                // The loop starts at 1 to skip "全部", whose id 0 would pass the and-test for every
                // mask. For example, with pageIndex 6, ids 2 and 4 are checked and id 1 is not,
                // because 6 and 1 is 0.
                for (i in 1..<n) {
                    val m = datas[i]!!
                    if ((pageIndex!! and m.getId()) == m.getId()) {
                        m.setChecked(true)
                    }
                }
                // The data is set again so that the view redraws the new checks.
                rateListView?.setDatas(datas)
            }
        }
        // The reset button is styled from the restored mask, which is null when rateOption is
        // null.
        updateResetStyle(pageIndex)
    }

    // 根据选中状态更新重置按钮样式
    private fun updateResetStyle(mask: Int?) {
        val tv = getContentView().findViewById<TextView?>(R.id.btn_reset)
        if (mask == 0) {
            if (getOptions() != null && getOptions()!!.isDefaultState) {
                tv?.setTextColor(hostContext.getResources()
                    .getColor(R.color.color_B7B8BF))
                tv?.setBackgroundColor(hostContext.getResources()
                    .getColor(R.color.color_EAF2F7))
            } else {
                tv?.setTextColor(hostContext.getResources().getColor(R.color.color_B7B8BF))
                tv?.setBackgroundColor(hostContext.getResources()
                    .getColor(R.color.color_6D7DAB))
            }
            tv?.setTypeface(ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light))
        } else {
            if (getOptions() != null && getOptions()!!.isDefaultState) {
                tv?.setTextColor(hostContext.getResources()
                    .getColor(R.color.color_3C474C))
                tv?.setBackgroundColor(hostContext.getResources()
                    .getColor(R.color.color_EAF2F7))
            } else {
                tv?.setTextColor(Color.WHITE)
                tv?.setBackgroundColor(hostContext.getResources()
                    .getColor(R.color.color_6D7DAB))
            }
            tv?.setTypeface(ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium))
        }
    }

    private fun getSelectedRateId(): Int {
        val datas = rateListView!!.getDatas()
        // A null or empty list gives 0, the same value as "全部". Otherwise FilterHelper combines
        // the ids of the checked items.
        return if (datas == null || datas.isEmpty()) 0 else FilterHelper.combineCheckedIds(
            datas
        )
    }
}
