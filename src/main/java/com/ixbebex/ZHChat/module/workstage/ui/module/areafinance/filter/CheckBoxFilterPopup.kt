/*
 * Shows a full-width popup with no mask or background, holding a checkbox list built from the
 * caller's models. The models that match the predicate start checked, and bindList sets isChecked
 * on the caller's own model objects. Item clicks either select one item or toggle one, depending
 * on a flag read at click time. The reset button unchecks every item except the first and checks
 * the first. The OK button dismisses the popup and passes the list view's current models to the
 * listener through notifyResult.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Predicate
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.utils.DensityUtil2

class CheckBoxFilterPopup(
    context: Context,
    private val filter: Predicate<CheckBoxModel>,
    res: Result?,
    private val list: List<CheckBoxModel>
) : FilterPopup(context) {
    private var listView: CheckBoxListView? = null
    private var listener: CommonListener<List<CheckBoxModel>>? = null
    private var singleSelect = false
    var filterType = 0

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.work_area_finance_filter_check_list_pop_layout, null)
        setContentView(contentView)
        // listView is assigned here, before bindList runs at the end of init, so the binding and
        // the click handlers see it set.
        listView = contentView.findViewById(R.id.cv_item)
        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener {
            FilterHelper.checkAllExceptFirst(false, listView)
            FilterHelper.setFirstChecked(true, listView)
        }
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback {
                // datas is asserted non-null here. notifyResult dismisses again before it calls
                // the listener.
                notifyResult(listView?.datas!!)
            }
        }
        bindList()
    }

    private fun bindList() {
        var update = false
        // This only ever sets matches to checked. A model that was already checked but fails the
        // predicate stays checked.
        for (checkBoxModel in list) {
            if (filter.test(checkBoxModel)) {
                checkBoxModel.isChecked = true
                update = true
            }
        }
        // Nothing matched: check the first entry if its id is 1000
        if (!update && list[0].id == 1000) {
            list[0].isChecked = true
        }
        listView?.adapter?.setItemMinHeight(DensityUtil2.dpToPx(28f))
        listView?.setDatas(list)
        // singleSelect is read on each click, so calling applySingleSelect after construction
        // still takes effect.
        listView?.setItemClickListener { checkBoxModel, position ->
            if (singleSelect) {
                FilterHelper.selectSingleItem(position, listView)
            } else {
                FilterHelper.toggleCheckItem(position, listView)
            }
        }
    }

    fun notifyResult(checkBoxModels: List<CheckBoxModel>) {
        dismissWithCallback {
            // If no listener is set, the popup only dismisses.
            if (listener != null) {
                listener!!.onBack(checkBoxModels)
            }
        }
    }

    fun getListener(): CommonListener<List<CheckBoxModel>>? = listener

    fun isSingleSelect(): Boolean = singleSelect

    fun applySpanCount(spanCount: Int) {
        listView?.setSpanCount(spanCount)
    }

    fun applySingleSelect(singleSelect: Boolean) {
        this.singleSelect = singleSelect
    }

    fun setListener(listener: CommonListener<List<CheckBoxModel>>?) {
        this.listener = listener
    }
}
