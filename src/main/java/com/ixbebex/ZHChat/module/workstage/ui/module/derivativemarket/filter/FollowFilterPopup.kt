/*
 * Shows a full-width popup that offers three follow choices. It loads the stored
 * DerivateQueryParams from DerivateLocalStore and checks the item whose id equals that object's
 * pageSize. A tap on a different item writes its id into pageSize and hands the object to listener
 * through dismissWithCallback. A tap on the item that is already selected only closes the popup.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.CheckBoxAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.helper.DerivateLocalStore
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class FollowFilterPopup(context: Context) :
    FilterPopup(context) {
    private var recyclerView: RecyclerView? = null
    /**
     * Its pageSize carries the follow choice, with the ids 0, 1 and 2 that initItems builds. It
     * can be null if the store returns nothing.
     */
    private var deadlineOption: DerivateQueryParams? = null
    var listener: CommonListener<DerivateQueryParams>? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)
        val inflate = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_list_pop_layout, null)
        contentView = inflate
        recyclerView = contentView.findViewById(R.id.recyclerView)
        contentView.findViewById<View>(R.id.mask).setOnClickListener { dismiss() }

        // This must run before initItems, because the initial checked state and the click handler
        // both read deadlineOption.
        deadlineOption = DerivateLocalStore.getInstance(context).loadDeadLineConfig()

        initItems()
    }

    private fun initItems() {
        val list = ArrayList<CheckBoxModel>()
        list.add(CheckBoxModel(0, "全部"))
        list.add(CheckBoxModel(1, "已关注"))
        list.add(CheckBoxModel(2, "未关注"))

        for (checkBoxModel in list) {
            // When deadlineOption is null, no item starts checked.
            if (deadlineOption != null && deadlineOption!!.getPageSize() == checkBoxModel.getId()) {
                checkBoxModel.setChecked(true)
            }
        }

        val adapter =
            CheckBoxAdapter(list)
        SkinUtils.skinAdapterView(hostContext, adapter)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val checkBoxModel = list[position]
            // If pageSize is 1 and the user taps "已关注" (id 1), the popup only dismisses and
            // listener is not called.
            if (deadlineOption != null && deadlineOption!!.getPageSize() == checkBoxModel.getId()) {
                dismiss()
                return@setOnItemClickListener
            }
            // When deadlineOption is null, nothing is set, but notifyListener still runs and
            // passes null to listener.
            deadlineOption?.setPageSize(checkBoxModel.getId())
            notifyListener()
        }
    }

    /**
     * The listener call runs inside the Runnable given to dismissWithCallback, so its timing
     * follows that method. The argument may be null.
     */
    fun notifyListener() {
        dismissWithCallback {
            listener?.onBack(deadlineOption)
        }
    }
}
