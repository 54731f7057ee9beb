/*
 * Shows a full-width dropdown of three checkable options with ids 0, 1 and 2, checking the one
 * that matches the position in the filter state saved for topicName. Picking the option that is
 * already saved only dismisses the popup; picking another writes its id into the loaded state and
 * dismisses through dismissWithCallback, handing that state to listener. The popup never saves the
 * state itself, leaving that to whoever receives it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.CheckBoxAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class MoneyFilterListPopup(context: Context, private var topicName: String) : FilterPopup(context) {

    private var recyclerView : RecyclerView? = null
    var listener: CommonListener<MoneyMarketFilter>? = null
    private var filterState: MoneyMarketFilter? = null

    init {
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the popup fills the width and
        // wraps its content height.
        width = -1
        height = -2
        setShowMask(false)
        setBackgroundDrawable(null)
        contentView = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_list_pop_layout, null)
        recyclerView = contentView.findViewById(R.id.recyclerView)
        // Tapping the mask dismisses without calling listener.
        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }
        SkinUtils.skinThemeAware(context, this)
        // Loaded once here, so each popup reflects only the state saved when it was built.
        this.filterState = MoneyMarketFilterHelper.helper.loadSelectedState(context, topicName)

        setupList()
    }

    private fun setupList() {
        val list = ArrayList<CheckBoxModel>()
        list.apply {
            add(CheckBoxModel(0, "全部"))
            add(CheckBoxModel(1, "已关注"))
            add(CheckBoxModel(2, "未关注"))
        }
        list.forEach{
            // Option ids equal the saved position values, so at most one option starts checked.
            if (filterState != null && filterState?.position == it.id) {
                it.isChecked = true
            }
        }
        val adapter = CheckBoxAdapter(list)
        SkinUtils.skinAdapterView(hostContext, adapter)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener{
            adapter,view,position ->
            val model=list[position]
            // Repeating the current choice leaves listener uncalled, so the opener sees only a
            // plain dismissal.
            if ((filterState != null) && filterState?.position == model.id) {
                dismiss()
                return@setOnItemClickListener
            }
            else{
                // If no state was loaded, the safe call skips the assignment and listener gets
                // null.
                filterState?.position=model.id
                notifyChanged()
            }
        }

    }
   /**
    * Public, so a caller can also close the popup and report the current filterState without a
    * tap.
    */
   fun notifyChanged()
    {
        dismissWithCallback {
            listener?.onBack(filterState)
        }
    }
}
