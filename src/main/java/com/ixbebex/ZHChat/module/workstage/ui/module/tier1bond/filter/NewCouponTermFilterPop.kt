/*
 * Presents a drop-down checklist of term options headed by an item with id 1000 that stands for
 * all terms, and writes the confirmed choice into the termList of the filter result taken from the
 * callback. Construction must set contentView and read the filter result before the buttons and
 * check boxes are set up, because both rely on them. Item clicks and reset change only the list's
 * check flags and the reset button's style. Only confirming builds termList and passes the result
 * to listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter

import android.content.Context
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
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondFilterCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class NewCouponTermFilterPop(
    context: Context, private var callback: BondFilterCallback?, bondBookMark: Int?
) : FilterPopup(context) {

    private var checkBoxList: CheckBoxListView? = null

    /**
     * Read once from the callback when the popup is built; if it is null, every term starts
     * unchecked.
     */
    private var filterResult: BondFilterResult? = null
    var listener: CommonListener<BondFilterResult>? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isShowMask = false  // 关闭蒙版
        setBackgroundDrawable(null)

        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.tier_new_coupon_filter_bond_type_layout, null)
        contentView = view

        SkinUtils.skinThemeAware(context, this)

        checkBoxList = view.findViewById(R.id.cv_item)

        // Must come before setupCheckBoxes, whose initial check flags are taken from this
        // termList.
        filterResult = callback?.getFilterResult()

        setupButtons() // 初始化按钮点击事件
        setupCheckBoxes() // 初始化复选框
        refreshCheckState() // 初始化状态
    }

    /**
     * Term codes are kept in termList as strings, so the code is converted before the lookup; a
     * term starts checked only if its string form is present.
     */
    private fun createCheckBoxModel(term: BondFilterHelper.term): CheckBoxModel {
        return CheckBoxModel(
            term.code,
            term.desc,
            filterResult?.termList?.contains(term.code.toString()) ?: false
        )
    }

    // 统一处理按钮事件
    private fun setupButtons() {
        val contentView = contentView

        contentView.findViewById<View>(R.id.mask).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener {
            // Reset checks only the id 1000 item and unchecks the rest; filterResult is not
            // touched until confirm.
            checkBoxList?.datas?.apply {
                for (data in this) {
                    if (data.id == 1000) {
                        data.isChecked = true
                    } else {
                        data.isChecked = false
                    }
                }
                checkBoxList?.datas = this
            }
            refreshCheckState() // 重置后更新按钮样式
        }

        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback {
                checkBoxList?.datas?.apply {
                    // Collects the ids of checked items. If the id 1000 item is checked, the list
                    // is emptied and the scan stops, so termList ends up empty, the state that
                    // setupCheckBoxes reads as all. For example, with only two term items checked,
                    // termList receives exactly those two codes.
                    val datas = mutableListOf<String>()
                    for (data in this) {
                        if (data.isChecked) {
                            if (data.id == 1000) {
                                datas.clear()
                                break
                            }
                            datas.add(data.id.toString())
                        }
                    }
                    filterResult?.apply {
                        termList.clear()
                        termList.addAll(datas)
                    }
                    // Reports the updated result; the header stores it through its callback and
                    // restyles its labels.
                    listener?.onBack(filterResult)
                }
            }
        }
    }

    private fun setupCheckBoxes() {
        val list = mutableListOf<CheckBoxModel>()

        // The id 1000 item starts checked only when termList is empty; with no filter result it
        // starts unchecked.
        list.add(CheckBoxModel(1000, "全部", filterResult?.termList?.isEmpty() ?: false))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_1M))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_3M))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_6M))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_9M))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_1Y))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_3Y))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_5Y))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_7Y))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_10Y))
        list.add(createCheckBoxModel(BondFilterHelper.term.TYPE_10Y_MORE))

        checkBoxList?.datas = list
        checkBoxList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(itemT: CheckBoxModel?, position: Int) {
                FilterHelper.toggleCheckItem(position, checkBoxList)
                refreshCheckState()
            }
        })
    }

    /**
     * 根据当前列表选中状态，刷新“重置”按钮样式
     */
    private fun refreshCheckState() {
        var hasSelected = false
        // hasSelected turns true at the first checked item other than id 1000, so having only the
        // id 1000 item checked leaves the reset button in its unselected style.
        checkBoxList?.datas?.apply {
            if (this.isNotEmpty()) {
                for (data in this) {
                    if (data.isChecked && data.id != 1000) {
                        hasSelected = true
                        break
                    }
                }
                checkBoxList?.datas = this
            }
        }

        updateResetButton(hasSelected)
    }

    /**
     * Both branches set the same background; only text color and font weight show whether any term
     * is selected.
     */
    private fun updateResetButton(hasSelected: Boolean) {
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)

        if (hasSelected) {
            btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_2B2B2B))
            // 背景颜色 F0F4F7
            btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_F0F4F7))
            btnReset?.typeface =
                ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium)
        } else {
            btnReset?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
            // 背景颜色 F0F4F7
            btnReset?.setBackgroundColor(hostContext.resources.getColor(R.color.color_F0F4F7))
            btnReset?.typeface =
                ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)
        }
    }

    override fun setOptions(options: Options?) {

    }

    /**
     * Offsets 0, 0 place the popup directly under the anchor; its content then starts 300 pixels
     * above its place and slides down to it over 300 milliseconds.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor, 0, 0)
        val contentLayout = contentView?.findViewById<View>(R.id.pop_filter_parent)
        contentLayout?.apply {
            translationY = -300f
            animate().translationY(0f).setDuration(300).start()
        }
    }
}
