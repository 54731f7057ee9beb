/*
 * Shows a dropdown listing the user's attention groups, lets the user pick one group or the id-0
 * "no restriction" entry, and reports the result through `listener`. The constructor loads the
 * saved `FilterResult`, or a default one, before requesting the groups, because the asynchronous
 * callback reads it to decide which row starts checked. A click on a row changes the shared
 * `filterResult` and calls `applySelection`. After the dismiss animation ends, `applySelection`
 * turns the chosen group's bonds into a set of codes and hands the same `FilterResult` object to
 * the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.common.CustomListener
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.BondAttentionGroupInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerUtil
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class BondAttentionFilterPopup(context: Context) : FilterPopup(context) {

    private var recyclerView: RecyclerView? = null
    private var filterResult: FilterResult? = null
    var listener: CommonListener<FilterResult?>? = null

    init {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.setShowMask(false)
        this.setBackgroundDrawable(null)

        contentView = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_list_pop_layout, null)

        recyclerView = contentView.findViewById(R.id.recyclerView)
        contentView.findViewById<View>(R.id.mask).setOnClickListener { view: View? -> dismiss() }
        SkinUtils.skinThemeAware(context, this)

        // When nothing has been saved, the default result is used, so `filterResult` is set before
        // `loadAttentionGroups` runs.
        filterResult = FilterHelper.loadFilterResult(context) ?: FilterHelper.createDefaultFilterResult()
        loadAttentionGroups()
    }

    private fun loadAttentionGroups() {
        BondBrokerUtil.loadAttentionGroups(object : CustomListener<List<BondAttentionGroupInfo>> {
            override fun onBack(data: List<BondAttentionGroupInfo>?) {
                val selector: MutableList<CheckBoxModel> = ArrayList()
                // The id-0 entry always comes first and is checked only when no group is stored;
                // the click handler treats id 0 as "clear the selection".
                selector.add(CheckBoxModel(0, "不限", (filterResult?.attentionBondInfo == null)))
                data?.let {
                    for (info in it) {
                        // A group is checked when it equals the stored `attentionBondInfo`; with
                        // nothing stored, every group row is unchecked.
                        var selected = filterResult?.attentionBondInfo?.let {
                            it == info
                        } ?: false
                        // The string `groupId` becomes the row id here, and the click handler
                        // turns it back into a string to find the group again.
                        selector.add(CheckBoxModel(info.groupId.toInt(), info.groupName, selected))
                    }
                }
                val checkBoxAdapter = CheckBoxAdapter(selector)
                SkinUtils.skinAdapterView(hostContext, checkBoxAdapter)

                // show at most 9 rows of 36dp
                recyclerView?.layoutParams?.apply {
                    // Each row is 36dp and the list is capped at 9 rows. For example, 3 rows give
                    // 108dp, while 12 rows are capped to 324dp and the rest scroll.
                    height = DensityUtil2.dpToPx(Math.min(selector.size, 9) * 36f)
                }

                checkBoxAdapter.bindToRecyclerView(recyclerView)
                checkBoxAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
                    val model = selector[i]
                    if (model.id == 0) {
                        filterResult?.attentionBondInfo = null
                        // Both the group and its derived code set are cleared, so no stale codes
                        // reach the listener.
                        filterResult?.attentionBond = null
                        applySelection()
                        return@setOnItemClickListener
                    }
                    // The group is looked up in the data manager's cached `attentionGroups`, not
                    // in the callback's `data`. If that cache is null or lacks the id, the click
                    // does nothing and the popup stays open.
                    val attentionGroups = BondBrokerDataManager.getInstance().attentionGroups
                    attentionGroups?.let {
                        var awayGroup = it.find { it.groupId == model.id.toString() } ?: return@setOnItemClickListener
                        filterResult?.attentionBondInfo = awayGroup
                        applySelection()
                    }
                }
            }
        })
    }

    /**
     * The group and `attentionBond` are read inside the runnable, after the dismiss animation, so
     * the listener sees the latest click.
     */
    fun applySelection() {
        dismissWithCallback(object : Runnable {
            override fun run() {
                if (filterResult?.attentionBondInfo != null) {
                    val code = HashSet<String>()
                    filterResult?.attentionBondInfo?.bondData?.forEach {
                        code.add(it.showCode)
                    }
                    // Codes are collected into a set, so duplicate `showCode` values collapse; for
                    // example, bonds A, B, A give {A, B}.
                    filterResult?.attentionBond = code
                }
                listener?.onBack(filterResult)
            }
        })
    }

}
