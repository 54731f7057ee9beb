/*
 * Shows a list of pay-info rows, each a Gson LinkedTreeMap, in a full-width dialog sized to its
 * content. The init block sets up the header and binds the nested adapter. The adapter fills every
 * row from map keys through getFieldText, so missing or empty values show as "-". For type 90 both
 * the header amount column and each row's amount cell are hidden.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.google.gson.internal.LinkedTreeMap
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.LinkTextUtils

class PayInfoDialog(context: Context, private val type: Int, private val items: MutableList<LinkedTreeMap<String, Any?>>) : Dialog(context, R.style.dialog_fullscreen) {

    /**
     * Receives true when the close icon is tapped; a touch outside the dialog dismisses it without
     * calling the listener.
     */
    var listener: CommonListener<Boolean>? = null

    class PayInfoAdapter(private val type: Int, items: MutableList<LinkedTreeMap<String, Any?>>) : BaseQuickAdapter<LinkedTreeMap<String, Any?>, BaseViewHolder>(R.layout.item_trade_confirm_pay_info_layout, items) {
        override fun convert(helper: BaseViewHolder, item: LinkedTreeMap<String, Any?>) {
            helper.setText(R.id.issueNo, getFieldText(item, "issueNo"))
            helper.setText(R.id.intrstStrtDt, getFieldText(item, "intrstStrtDt"))
            helper.setText(R.id.intrstEndDt, getFieldText(item, "intrstEndDt"))
            helper.setText(R.id.srvcDt, getFieldText(item, "srvcDt"))
            // type is fixed for the adapter's life, so every row takes the same branch, matching
            // the header choice made in init.
            if (type == 90) {
//                类型为90时不显示本金金额
                helper.setVisible(R.id.amrtAmnt, false)
            } else {
                // A missing key or an empty string shows "-". Otherwise the amount gets a currency
                // prefix, e.g. ptyAmrtCcy "CNY" and amrtAmnt "100" give "CNY 100".
                if (item.getOrDefault("amrtAmnt", "").toString().isEmpty()) {
                    helper.setText(R.id.amrtAmnt, "-")
                } else {
                    // The currency key is chosen only by whether ptyAmrtCcy is present; if its
                    // value is empty, getFieldText makes the prefix "-".
                    if (item.containsKey("ptyAmrtCcy")) {
//                        我方表头字段
                        helper.setText(R.id.amrtAmnt, "${getFieldText(item, "ptyAmrtCcy")} ${getFieldText(item, "amrtAmnt")}")
                    } else {
//                        对手表头字段
                        helper.setText(R.id.amrtAmnt, "${getFieldText(item, "cpAmrtCcy")} ${getFieldText(item, "amrtAmnt")}")
                    }
                }
                helper.setVisible(R.id.amrtAmnt, true)
            }
            // Even positions (0, 2, ...) get the light tint and odd ones white; both branches set
            // a colour so a recycled row never keeps the other stripe.
            if (helper.adapterPosition % 2 == 0) {
                helper.itemView.setBackgroundColor(Color.parseColor("#F9FBFE"))
            } else {
                helper.itemView.setBackgroundColor(Color.WHITE)
            }
        }

        /**
         * Falls back to "-" when the map is null, the key is absent, or LinkTextUtils.isEmptyText
         * judges the value's text empty; otherwise returns the value's toString.
         */
        fun getFieldText(item: LinkedTreeMap<String, Any?>?, field: String): String {
            var result = "-"
            if (item != null && item.containsKey(field)) {
                val temp = item.getOrDefault(field, result)
                if (!LinkTextUtils.isEmptyText(temp.toString())) {
                    result = temp.toString()
                }
            }
            return result
        }
    }

    init {
        setContentView(R.layout.work_post_trader_detail_pay_info_dialog)
        setCanceledOnTouchOutside(true)
        val dialogWindow = window
        val lp = dialogWindow?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT

        dialogWindow?.attributes =lp
        dialogWindow?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val amrtAmnt = findViewById<TextView>(R.id.amrtAmnt)

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        val closeIcon: View = findViewById(R.id.iv_close)

        if (type == 90) {
//            类型为90时不显示本金金额
            amrtAmnt.visibility = View.GONE
        } else {
            amrtAmnt.visibility = View.VISIBLE
        }

        PayInfoAdapter(type, items).bindToRecyclerView(recyclerView)

        closeIcon.setOnClickListener {
            dismiss()
            listener?.onBack(true)
        }
    }
}
