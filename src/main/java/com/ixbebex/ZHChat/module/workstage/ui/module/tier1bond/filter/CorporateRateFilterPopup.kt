/*
 * Shows a drop-down list of corporate rating checkboxes, headed by an "all" entry, and reports the
 * chosen ratings through a listener. The initial checks come from the BondFilterResult obtained
 * from the presenter: an empty corporateRateList means "all", and otherwise each rating whose code
 * string is in the list starts checked. Item taps, reset and confirm all change the checkbox data
 * and then call applyCheckedState to restyle the reset button. On confirm, that same
 * BondFilterResult object is rewritten with the selected codes and passed to the listener set
 * through setListener.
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

class CorporateRateFilterPopup(context: Context, pre: BondFilterCallback?, type: Int?) : FilterPopup(context) {
    private var listener: CommonListener<BondFilterResult?>? = null
    private var presenter: BondFilterCallback? = null
    private var checkBoxList: CheckBoxListView? = null
    private var filterResult: BondFilterResult? = null

    init {
        this.presenter = pre
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setShowMask(false)
        setBackgroundDrawable(null)

        val contentView = LayoutInflater.from(context).inflate(
            R.layout.tier_new_coupon_filter_bond_type_layout,
            null
        )
        setContentView(contentView)
        SkinUtils.skinThemeAware(context, this)

        checkBoxList = contentView.findViewById(R.id.cv_item)
        // filterResult must be fetched before initCheckBoxList, which reads it to set the initial
        // checks. applyCheckedState runs last because it needs the list data in place.
        filterResult = presenter?.getFilterResult()

        bindButtons()
        initCheckBoxList()
        applyCheckedState()
    }

    private fun bindButtons() {
        val contentView = getContentView()
        contentView.findViewById<View>(R.id.mask).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
        // Reset leaves only the "all" entry checked. corporateRateList itself is not changed until
        // OK is pressed.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val datas = checkBoxList?.getDatas()
                if (datas != null) {
                    for (item in datas) {
                        item.isChecked = item.id == 1000
                    }
                    checkBoxList?.setDatas(datas)
                }
                applyCheckedState()
            }
        })
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismissWithCallback(object : Runnable {
                    override fun run() {
                        val datas = checkBoxList?.getDatas()
                        if (datas == null) {
                            return
                        }
                        val checkBoxStrings: MutableList<String?> = ArrayList<String?>()
                        // A checked "all" entry clears whatever was collected and stops the loop,
                        // leaving an empty list. Because "all" is the first entry, a checked "all"
                        // always wins. Example: with "all" unchecked and AAA and AA checked, the
                        // result is the two codes as strings, in list order.
                        for (checkBoxModel in datas) {
                            if (!checkBoxModel.isChecked) {
                                continue
                            } else if (checkBoxModel.id == 1000) {
                                checkBoxStrings.clear()
                                break
                            } else {
                                checkBoxStrings.add(checkBoxModel.id.toString())
                            }
                        }

                        // A null filterResult or a null list skips the update, but the listener is
                        // still called with filterResult, which may then be null.
                        filterResult?.corporateRateList?.clear()
                        filterResult?.corporateRateList?.addAll(checkBoxStrings)
                        getListener()?.onBack(filterResult)
                    }
                })
            }
        })
    }

    private fun initCheckBoxList() {
        val checkBoxModels = ArrayList<CheckBoxModel>()
        // A null filterResult or a null list gives false here, so neither "all" nor any rating
        // starts checked.
        val isAllChecked = filterResult?.corporateRateList?.isEmpty() == true
        // id 1000 stands for the "all" option
        checkBoxModels.add(CheckBoxModel(1000, "全部", isAllChecked))
        checkBoxModels.add(createCheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AAA))
        checkBoxModels.add(createCheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA_PLUS))
        checkBoxModels.add(createCheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA))
        checkBoxModels.add(createCheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA_MINUS))
        checkBoxModels.add(createCheckBoxModel(BondFilterHelper.corporateRate.LEVEL_OTHER))

        checkBoxList?.setDatas(checkBoxModels)
        checkBoxList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                // The toggle logic lives in FilterHelper.toggleCheckItem. Afterwards, the reset
                // button style is recomputed from the new checks.
                FilterHelper.toggleCheckItem(position, checkBoxList)
                applyCheckedState()
            }
        })
    }

    private fun createCheckBoxModel(rate: BondFilterHelper.corporateRate): CheckBoxModel {
        // Codes are compared as strings, the same form the OK handler writes, so a selection saved
        // there shows as checked the next time.
        val isChecked = filterResult?.corporateRateList?.contains(rate.code.toString()) == true
        return CheckBoxModel(rate.code, rate.desc, isChecked)
    }

    private fun applyCheckedState() {
        // The "all" entry does not count here. With only "all" checked, or nothing checked, the
        // reset button gets the grey, light style.
        var hasChecked = false
        val datas = checkBoxList?.getDatas()
        if (datas != null && !datas.isEmpty()) {
            for (item in datas) {
                if (item.isChecked && item.id != 1000) {
                    hasChecked = true
                    break
                }
            }
            checkBoxList?.setDatas(datas)
        }
        setResetButtonStyle(hasChecked)
    }

    /**
     * Both states use the same background. They differ only in text color (color_2B2B2B or
     * color_B7B8BF) and font weight.
     */
    private fun setResetButtonStyle(hasChecked: Boolean) {
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        if (hasChecked) {
            btnReset?.setTextColor(context.getResources().getColor(R.color.color_2B2B2B))
            btnReset?.setBackgroundColor(context.getResources().getColor(R.color.color_F0F4F7))
            btnReset?.setTypeface(
                ResourcesCompat.getFont(
                    context,
                    R.font.source_hansanscn_medium
                )
            )
        } else {
            btnReset?.setTextColor(context.getResources().getColor(R.color.color_B7B8BF))
            btnReset?.setBackgroundColor(context.getResources().getColor(R.color.color_F0F4F7))
            btnReset?.setTypeface(
                ResourcesCompat.getFont(
                    context,
                    R.font.source_hansanscn_light
                )
            )
        }
    }


    override fun setOptions(options: Options?) {
    }

    fun setListener(listener: CommonListener<BondFilterResult?>?) {
        this.listener = listener
    }



    fun getListener(): CommonListener<BondFilterResult?>? {
        return listener
    }

    /**
     * Each time the popup is shown, the content starts 300 pixels above its resting place and
     * slides down to it over 300 ms.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor, 0, 0)

        val pop_filter_parent: View? = getContentView()?.findViewById(R.id.pop_filter_parent)
        if (pop_filter_parent != null) {
            pop_filter_parent.setTranslationY(-300f)
            pop_filter_parent.animate().translationY(0f).setDuration(300).start()
        }
    }
}
