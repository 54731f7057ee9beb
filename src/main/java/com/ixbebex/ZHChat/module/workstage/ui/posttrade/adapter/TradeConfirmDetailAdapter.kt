/*
 * Renders each TradeConfirmDetail as one of four row kinds chosen by its title. The "title_key"
 * marker shows a section header with the item's value. "省略号" shows an omission view, and "付息信息"
 * shows a clickable pay-info view. Any other title is shown as a name/value pair. Every branch
 * sets the visibility of all four views, so a recycled row never keeps views from its previous
 * kind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmDetail

class TradeConfirmDetailAdapter : BaseQuickAdapter<TradeConfirmDetail, BaseViewHolder>(R.layout.item_trade_confirm_detail) {

    override fun convert(helper: BaseViewHolder?, item: TradeConfirmDetail?) {
        if (item != null) {
            when (item?.title) {
                "title_key" -> {
                    helper?.setVisible(R.id.title_parent, true)
                    helper?.setVisible(R.id.omission_view, false)
                    helper?.setVisible(R.id.column_parent, false)
                    helper?.setVisible(R.id.payInfo_view, false)
                    helper?.setText(cn.bertsir.zbar.R.id.title, item.value)
                }
                "省略号" -> {
                    helper?.setVisible(R.id.title_parent, false)
                    helper?.setVisible(R.id.column_parent, false)
                    helper?.setVisible(R.id.omission_view, true)
                    helper?.setVisible(R.id.payInfo_view, false)
                }
                "付息信息" -> {
                    helper?.setVisible(R.id.title_parent, false)
                    helper?.setVisible(R.id.column_parent, false)
                    helper?.setVisible(R.id.omission_view, false)
                    helper?.setVisible(R.id.payInfo_view, true)//付息信息
                    helper?.setText(R.id.payInfo_view, item.title)
                    // Only pay-info rows register a child click, so the host can react to taps on
                    // that view alone.
                    helper?.addOnClickListener(R.id.payInfo_view)
                }
                else -> {
                    helper?.setVisible(R.id.title_parent, false)
                    helper?.setVisible(R.id.column_parent, true)
                    helper?.setVisible(R.id.omission_view, false)
                    helper?.setVisible(R.id.payInfo_view, false)
                    helper?.setText(R.id.column_name, item.title)
                    // formatValue shows a null, empty or "null" value as "-".
                    helper?.setText(R.id.column_value, formatValue(item.value))
                    (helper?.getView<View>(R.id.column_name) as TextView).setEms(item.ems)
                }
            }
        }
    }

    /**
     * Returns "-" for null, empty or the text "null", and returns the value unchanged otherwise.
     */
    fun formatValue(value: String?): String? {
        return if ("null" == value || TextUtils.isEmpty(value)) {
            "-"
        } else value
    }

}
