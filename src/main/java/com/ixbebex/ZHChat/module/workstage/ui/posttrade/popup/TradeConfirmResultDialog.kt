/*
 * Builds the text of a full-screen, non-cancellable result dialog from a TradeConfirmResponse
 * once, at construction. With isSuccess true, it shows one record's identifier and failure reason,
 * taken from failData or otherData when that list holds exactly one entry. With isSuccess false,
 * it compares successData with successCount and either prints an all-succeeded summary or numbers
 * every record from failData followed by otherData. Each identifier is coloured with
 * ytx_color_normal and is optnStrtgyCd when optionType is 42, otherwise dlNo.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.TradeConfirmResponse

class TradeConfirmResultDialog(context: Context, private val isSuccess: Boolean, private val optionType: Int, private val successCount: Int, private val response: TradeConfirmResponse) : Dialog(context, R.style.dialog_fullscreen) {
    private var resultText: TextView? = null

    init {
        setContentView(R.layout.work_post_trader_bulk_confirm_result_dialog)
        setCancelable(false)
        val dialogWindow = window
        val lp = dialogWindow?.attributes

        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT

        dialogWindow?.attributes =lp
        dialogWindow?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        resultText = findViewById(R.id.result_info)

        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }

        findViewById<View>(R.id.btn_ok).setOnClickListener { dismiss() }

        // Must run after resultText is looked up; called any earlier, the ?. calls would skip the
        // update.
        refreshResultText()
    }

    private fun refreshResultText() {
        if (isSuccess) {
            resultText?.gravity = Gravity.CENTER
            var successInfo: TradeConfirmInfo? = null
            val failData = response.failData
            // failData is checked before otherData; if neither holds exactly one item, nothing is
            // set and the layout's own text stays.
            if (failData != null && failData.size == 1) {
                successInfo = response.failData?.get(0)
            } else {
                val otherData = response.otherData
                if (otherData != null && otherData.size == 1) {
                    successInfo = response.otherData?.get(0)
                }
            }
            if (successInfo != null) {
                val spannableString = SpannableStringBuilder(if (optionType == 42) successInfo.optnStrtgyCd else successInfo.dlNo)
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ytx_color_normal)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.append("确认失败，确认失败原因：${successInfo.failRsn}")
                resultText?.text = spannableString
            }
        } else {
            val successData = response.successData
            // A null successData falls to the detailed branch, which then counts it as 0.
            if (successData != null && successData.size == successCount) {
                resultText?.text = "${successCount}笔确认成功，0笔确认失败"
            } else {
//                部分失败
                val spannableString = SpannableStringBuilder("${response.successData?.size ?: 0}笔确认成功，")

                val failList = mutableListOf<TradeConfirmInfo>()
                response.failData?.let {
                    failList.addAll(it)
                }
                response.otherData?.let {
                    failList.addAll(it)
                }

                spannableString.append("${failList.size}笔确认失败，确认失败如下：")

                // Example: successCount 3, two successes and one failData item A with reason R
                // give "2笔确认成功，1笔确认失败，确认失败如下：" then "\n1、A：R". Only A is coloured, because the
                // span starts after the numbering.
                failList.forEachIndexed { index, item ->
                    spannableString.append("\n${index + 1}、")
                    val start = spannableString.length
                    spannableString.append(if (optionType == 42) item.optnStrtgyCd else item.dlNo)
                    spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.ytx_color_normal)), start, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.append("：${item.failRsn}")
                }

                resultText?.text = spannableString
            }
        }
    }
}
