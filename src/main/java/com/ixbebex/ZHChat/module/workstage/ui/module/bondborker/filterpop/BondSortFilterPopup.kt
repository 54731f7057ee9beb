/*
 * Shows a dropdown of sort orders for one bond list and writes the chosen order into the
 * `FilterBondInfoType` returned by `BondBrokerDataManager`. `sortType` and `optimal` decide both
 * which options are offered and which sort field is read and written. `getCurrentSortValue` and
 * the click handler check these in the same order: sortType 1, 2 and 4 first, then `optimal`, then
 * the deal sort. Picking a new order updates `bondInfo` and reports it after the dismiss
 * animation; picking the current order only dismisses.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class BondSortFilterPopup(context: Context, val sortType: Int, val optimal: Boolean) : FilterPopup(context) {

    private var recyclerView: RecyclerView? = null
    private var bondInfo: FilterBondInfoType? = null
    var listener: CommonListener<FilterBondInfoType?>? = null

    init {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.setShowMask(false)
        this.setBackgroundDrawable(null)

        contentView = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_list_pop_layout, null)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        contentView.findViewById<View>(R.id.mask).setOnClickListener { view: View? -> dismiss() }
        SkinUtils.skinThemeAware(context, this)

        val instance = BondBrokerDataManager.getInstance()
        bondInfo = instance.getFilterBondInfoType()
        buildSortOptions()
    }

    /**
     * `sortType` wins over `optimal`. For example, `sortType` 2 with `optimal` true reads
     * `idealOptimalSort`.
     */
    private fun getCurrentSortValue(): Int {
        return when {
            sortType == 1 -> bondInfo?.xBondSort!!

            sortType == 2 -> bondInfo?.idealOptimalSort!!

            sortType == 4 -> bondInfo?.idealIntentionSort!!

            optimal -> bondInfo?.optimalBondSort!!

            else -> bondInfo?.dealBondSort!!
        }
    }

    private fun buildSortOptions() {
        val sortOptions: MutableList<CheckBoxModel> = ArrayList()

        sortOptions.add(CheckBoxModel(0, "最新优先"))
        sortOptions.add(CheckBoxModel(1, "待偿期升序"))
        sortOptions.add(CheckBoxModel(2, "待偿期降序"))

        // The quote-price options (ids 3–6) appear for the optimal list and for sortType 1, 2 and
        // 4.
        if ((optimal || sortType == 1 || sortType == 2 || sortType == 4)) {
            sortOptions.add(CheckBoxModel(3, "报买价升序"))
            sortOptions.add(CheckBoxModel(4, "报买价降序"))
            sortOptions.add(CheckBoxModel(5, "报卖价升序"))
            sortOptions.add(CheckBoxModel(6, "报卖价降序"))
        }

        // Combined with the block below, the option ids are: sortType 1 gives 0–8; sortType 2 or 4
        // gives 0–6; optimal with another sortType gives 0–6; non-optimal with another sortType
        // gives 0–2 plus 7–8. Ids 7 and 8 are never added twice.
        if (sortType == 1) {
            sortOptions.add(CheckBoxModel(7, "成交价升序"))
            sortOptions.add(CheckBoxModel(8, "成交价降序"))
        }

        //成交
        if (!optimal) {
            if (sortType != 1 && sortType != 2 && sortType != 4) {
                sortOptions.add(CheckBoxModel(7, "成交价升序"))
                sortOptions.add(CheckBoxModel(8, "成交价降序"))
            }
        }

        // If the stored sort value matches no offered id, no row is checked.
        sortOptions.forEach {
            if (getCurrentSortValue() == it.id) {
                it.isChecked = true
            }
        }
        val checkBoxAdapter = CheckBoxAdapter(sortOptions)
        SkinUtils.skinAdapterView(hostContext, checkBoxAdapter)
        checkBoxAdapter.bindToRecyclerView(recyclerView)
        checkBoxAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int ->
            val model = sortOptions[i]
            // Tapping the current order closes the popup without calling the listener.
            if (getCurrentSortValue() == model.id) {
                dismiss()
                return@setOnItemClickListener
            }

            if (sortType == 1) {
                bondInfo?.xBondSort = model.id
            } else if (sortType == 2) {
                bondInfo?.idealOptimalSort = model.id
            } else if (sortType == 4) {
                bondInfo?.idealIntentionSort = model.id
            } else if (optimal) {
                bondInfo?.optimalBondSort = model.id
            } else {
                bondInfo?.dealBondSort = model.id
            }
            // `type` records which list's sort field was changed.
            bondInfo?.type = sortType
            applySelection()
        }
    }


    /**
     * The listener gets the same `bondInfo` object that was updated in place.
     */
    fun applySelection() {
        dismissWithCallback(object : Runnable {
            override fun run() {
                listener?.onBack(bondInfo)
            }
        })
    }

}
