/*
 * Shows a full-width popup that lists every variety for one topic as checkboxes, pre-checked from
 * the state the shared MoneyMarketFilterHelper loads for that topic. The init block must find the
 * list view and load selectedState before loadItems builds the rows. updateResetState runs after
 * every change so the reset button's look follows whether any row is unchecked. Row clicks toggle
 * a box but do not let the last checked one go, reset checks all rows, and OK dismisses and, in
 * the dismiss callback, writes the checked names into selectedState and passes it to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.filter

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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util.MoneyMarketFilterHelper
import com.ixbebex.ZHChat.utils.DensityUtil
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * 品种筛选弹窗
 */
class VarietyFilterPopup(context: Context, topicName: String) :
    FilterPopup(context) {
    private val topic: String
    private var listView: CheckBoxListView? = null
    /**
     * Loaded once in init and changed on OK; the same instance goes to the listener, so the
     * receiver gets the object whose typeList was just replaced.
     */
    private var selectedState: MoneyMarketFilter? = null
    private var listener: CommonListener<MoneyMarketFilter>? = null
    fun getListener(): CommonListener<MoneyMarketFilter>? {
        return listener
    }

    fun setListener(listener: CommonListener<MoneyMarketFilter>?) {
        this.listener = listener
    }

    init {
        topic = topicName
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)
        val contentView = LayoutInflater.from(context).inflate(R.layout.work_money_filter_variety_pop_layout, null)
        setContentView(contentView)
        SkinUtils.skinThemeAware(context, this)

        listView =  contentView.findViewById(R.id.cv_rate_item)

        // loadSelectedState returns a filter even with nothing cached, and then every variety of
        // the topic counts as selected.
        selectedState = MoneyMarketFilterHelper.helper.loadSelectedState(context, topic)

        bindClickListeners()
        loadItems()
        updateResetState()
    }

    private fun bindClickListeners() {
        contentView.findViewById<View>(R.id.mask)
            .setOnClickListener { view: View? -> this.dismiss() }
        // Reset means select all: every row is checked and the list is redrawn, then
        // updateResetState shows the grey style because no row is left unchecked.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener { view: View? ->
            val models = listView?.datas
            if (models != null) {
                for (model in models) {
                    if (!model.isChecked) {
                        model.isChecked = true
                    }
                }
                listView?.setDatas(models)
            }
            updateResetState()
        }
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener { view: View? ->
            dismissWithCallback(Runnable {
                val models = listView?.datas
                if (models != null) {
                    val vs: MutableList<String> = ArrayList()
                    for (model in models) {
                        if (model.isChecked) {
                            vs.add(model.name)
                        }
                    }
                    selectedState?.typeList = vs
                    if (listener != null) {
                        listener!!.onBack(selectedState)
                    }
                }
            })
        }
    }

    private fun loadItems() {
        // Rows always come from the topic's full variety list in enum order; the cached selection
        // only decides the check marks, so a cached name missing from that list gets no row.
        val vs = MoneyMarketFilterHelper.helper.getVarieties(topic)
        val selectedItems =
            selectedState?.typeList
        val items: MutableList<CheckBoxModel> = ArrayList()
        for (s in vs) {
            var model: CheckBoxModel
            if (selectedItems == null) {
                // Each row's id is its index in the list; with no selection list every row starts
                // unchecked.
                model = CheckBoxModel(items.size, s, false)
            } else {
                model = CheckBoxModel(
                    items.size,
                    s,
                    selectedItems.contains(s)
                )
            }
            items.add(model)
        }

        listView?.adapter?.setMinHeight(DensityUtil.dpToPx(28.0f))
        listView?.setDatas(items)
        listView?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(model: CheckBoxModel?, position: Int) {
                if (model != null) {
                    // Toggle first, then look for any checked row; if the click cleared the last
                    // one, the clicked row (the outer model, not the loop variable) is checked
                    // again, so a click cannot empty the selection.
                    model.isChecked = !model.isChecked
                    // 保证至少选中一个
                    val models = listView?.datas
                    if (models != null) {
                        var hasChecked = false
                        for (model in models) {
                            if (model.isChecked) {
                                hasChecked = true
                            }
                        }
                        if (!hasChecked) {
                            model.isChecked = true
                        }
                    }
                    listView?.setDatas(models)

                    updateResetState()
                }
            }
        })
    }

    /**
     * hasChecked becomes true as soon as one row is unchecked, which is when reset would change
     * something; an empty or missing list leaves it false.
     */
    private fun updateResetState() {
        var hasChecked = false
        // 更新重置按钮状态
        val models = listView?.datas
        if (models != null && !models.isEmpty()) {
            for (model in models) {
                if (!model.isChecked) {
                    hasChecked = true
                    break
                }
            }
            // The same models are set again so the list view redraws them.
            listView?.setDatas(models)
        }
        styleResetButton(hasChecked)
    }

    /**
     * hasChecked 是否有未选中的项
     */
    private fun styleResetButton(hasChecked: Boolean) {
        val resetView: TextView? = contentView.findViewById(R.id.btn_reset)

        // Colours follow the skin: default-state options give the light background, any other or
        // missing options the darker one; with nothing unchecked the text turns grey in both.
        if (hasChecked) {
            val options: Options? = getOptions()
            if (options != null && options.isDefaultState) {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_3C474C))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                resetView?.setTextColor(Color.WHITE)
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }
        } else {
            val options: Options? = getOptions()
            if (options != null && options.isDefaultState) {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }
        }
        // The light font is set on every call, whatever the state.
        resetView?.setTypeface(
            ResourcesCompat.getFont(
                hostContext,
                R.font.source_hansanscn_light
            )
        )
    }
}
