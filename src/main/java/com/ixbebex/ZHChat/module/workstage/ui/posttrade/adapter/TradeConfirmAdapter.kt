/*
 * Renders each trade-confirmation record, a Gson LinkedTreeMap, as a row of up to six label/value
 * lines, a checkbox and a confirm button. convert first applies a common layout: account, deal
 * number, confirmation status, trade date and counterparty. The tradeType switch then relabels,
 * refills or shows and hides lines for particular types. getStringValue turns a missing key, a
 * null value, the text "null" or an empty string into "-". Checkbox state is not kept here: it is
 * read from and written to checkListener, keyed by the item's position as a string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import cn.com.chinamoney.ideal.rmb.R

import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder

/**
 * tradeType 决定各行显示的内容
 */
class TradeConfirmAdapter(var tradeType: Int, data: List<LinkedTreeMap<String, Any?>>?) :
    BaseQuickAdapter<LinkedTreeMap<String, Any?>, BaseViewHolder>(R.layout.item_trade_confirm_list_layout, data) {

    /**
     * When this is null, every checkbox shows unchecked and toggles are not reported anywhere.
     */
    var checkListener: ConfirmCheckListener? = null

    /**
     * If the key exists with a null value, getOrDefault returns null, and Kotlin's toString turns
     * that into "null", which then becomes "-". A value the server sent as the text "null" also
     * becomes "-". Any other value is shown through its toString.
     */
    fun getStringValue(map: LinkedTreeMap<String, Any?>?, key: String): String {
        if (map?.containsKey(key) == true) {
            // check null
            val value = map.getOrDefault(key, "-").toString()
            return if ("null" != value && !TextUtils.isEmpty(value)) value
            else "-"
        }
        return "-"
    }

    override fun convert(helper: BaseViewHolder, item: LinkedTreeMap<String, Any?>) {
        val key = "postTradeAccount"
        val name = getStringValue(item, key)
        // 确认状态
        val confirmStatus = getStringValue(item, "ptyTrdCnfrmtnSt")
        // ptyTrdCnfrmtnSt codes "1" to "4" map to status text. Anything else, including the "-"
        // placeholder, stays "-".
        var confirmText = statusText(confirmStatus)

        // 对手方全称
        val counterparty = getStringValue(item, "cpInstnCnFullNm")
        // 交易编号
        val tradeNo = getStringValue(item, "dlCd")
        // 交易日期
        val dateStr = getStringValue(item, "txnDt")

        // 第一行：账户
        helper.setText(R.id.tv_name, name)
        // 第二行：交易编号
        helper.setText(R.id.tv_deal_number, tradeNo)
        // 第二行：设置交易编号颜色（蓝色）
        helper.setTextColor(R.id.tv_deal_number, Color.parseColor("#3897F1"))
        // 第三行：确认状态
        helper.setText(R.id.line3_title, "本方确认状态：")
        helper.setText(R.id.line3_info, confirmText)
        // 第四行：交易日期
        helper.setText(R.id.line4_title, "成交日期：")
        helper.setText(R.id.line4_info, dateStr)
        helper.setVisible(R.id.line4_parent, true)
        // 第五行：对手方
        helper.setText(R.id.line5_title, "对手方：")
        helper.setText(R.id.line5_info, counterparty)
        // 设置对手方颜色（灰色）
        helper.setTextColor(R.id.line5_info, Color.parseColor("#787878"))
        // 设置第六行颜色（灰色）
        helper.setTextColor(R.id.line6_info, Color.parseColor("#787878"))
        // The old listener is detached before setChecked, so restoring the state of a recycled row
        // does not fire the previous item's listener and report a change nobody made.
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, null)
        helper.setChecked(cn.bertsir.zbar.R.id.checkbox, checkListener?.isItemChecked(getItemPosition(item).toString()) == true)
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, CompoundButton.OnCheckedChangeListener { _, isChecked ->
            checkListener?.onItemChecked(getItemPosition(item).toString(), isChecked)
        })

        // The button click is registered before its enabled state is set. A disabled button still
        // has the registration but delivers no clicks.
        helper.addOnClickListener(R.id.sure_btn)
        //本方确认状态 1.待录入，2.待确认，3.已确认，4.应急确认
        if ("1" == getStringValue(item, "localConfirmState")) {
            //为待录入时禁用确认按钮
            helper.getView<View>(R.id.sure_btn).isEnabled = false
            helper.getView<View>(R.id.sure_btn).setBackgroundResource(R.drawable.ytx_btn_shape_disable_bg)
        } else {
            helper.getView<View>(R.id.sure_btn).isEnabled = true
            helper.getView<View>(R.id.sure_btn).setBackgroundResource(R.drawable.ytx_blue_btn_style)
        }
        when (tradeType) {
            20, 60, 110, 10, 30, 50, 80, 0 -> {
                // 隐藏第六行
                helper.setVisible(R.id.line6_parent, false)
            }
            41 -> {
                helper.setVisible(R.id.line6_parent, false)
            }
            42 -> {
                // 第二行：交易编号
                // 去掉[]
                helper.setText(R.id.tv_deal_number, tradeNo.replace("[", "").replace("]", ""))
                // 第二行：设置交易编号颜色（灰色）
                helper.setTextColor(R.id.tv_deal_number, Color.parseColor("#787878"))

                // 第四行：对手方
                helper.setText(R.id.line4_title, "对手方：")
                helper.setText(R.id.line4_info, counterparty)

                // 第五行：期权组合编号
                helper.setText(R.id.line5_title, "期权组合编号：")
                val optnStrtgyCd = getStringValue(item, "optnStrtgyCd")
                helper.setText(R.id.line5_info, optnStrtgyCd)
                helper.setTextColor(R.id.line5_info, Color.parseColor("#3897F1"))// 蓝色
                // 隐藏第六行
                helper.setVisible(R.id.line6_parent, false)
            }
            45 -> {
                // 第五行：对手方
                helper.setText(R.id.line5_title, "对手方：")
                helper.setText(R.id.line5_info, counterparty)
                // 第六行：期权组合编号
                helper.setText(R.id.line6_title, "期权组合编号：")
                val optnStrtgyCd = getStringValue(item, "optnStrtgyCd")
                helper.setText(R.id.line6_info, optnStrtgyCd)
                helper.setVisible(R.id.line6_parent, true)
            }
            46 -> {

                // Type 46 replaces the trade date value with excsDt but keeps the common line-4
                // label 成交日期.
                helper.setText(R.id.line4_info, getStringValue(item, "excsDt"))

                // 第五行：对手方
                helper.setText(R.id.line5_title, "对手方：")
                helper.setText(R.id.line5_info, counterparty)
                // 第六行：期权组合编号
                helper.setText(R.id.line6_title, "期权组合编号：")
                val optnStrtgyCd = getStringValue(item, "optnStrtgyCd")
                helper.setText(R.id.line6_info, optnStrtgyCd)
                helper.setVisible(R.id.line6_parent, true)
            }
            70 -> {
                helper.setText(R.id.line4_title, "自然日期：")
            }
            90 -> {
                helper.setText(R.id.line4_title, "交易日：")

                helper.setText(R.id.line4_info, getStringValue(item, "dtCnfrm"))
            }
            100 -> {
                helper.setText(R.id.line4_title, "自然日期：")

                helper.setText(R.id.line4_info, dateStr)

                helper.setText(R.id.line5_title, "交易日期：")
                helper.setText(R.id.line5_info, getStringValue(item, "dtCnfrm"))
                helper.setText(R.id.line6_title, "对手方：")
                helper.setText(R.id.line6_info, counterparty)
                helper.setVisible(R.id.line6_parent, true)
            }
            else -> {

            }
        }
    }

    /**
     * Any code outside "1" to "4" yields "-".
     */
    private fun statusText(status: String): String = when (status) {
        "1" -> "待录入"
        "2" -> "待确认"
        "3" -> "已确认"
        "4" -> "应急确认"
        else -> {
            "-"
        }
    }

    /**
     * Both methods use the item's position converted to a string as its id, so checked state
     * follows positions rather than the records themselves.
     */
    interface ConfirmCheckListener {
        fun isItemChecked(itemId: String): Boolean
        fun onItemChecked(itemId: String, checked: Boolean)
    }

}
