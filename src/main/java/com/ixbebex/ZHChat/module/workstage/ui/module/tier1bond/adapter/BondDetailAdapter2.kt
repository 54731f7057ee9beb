/*
 * Shows a certificate-of-deposit detail screen as a list of label and value rows, and builds those
 * rows from a CdrInfo record. buildBasicInfo and buildInvestorInfo turn the record into KeyValue
 * lists, which are then set as the adapter data. Codes are mapped to text, blanks become "- -",
 * and dates written with "/" are rewritten with "-". After each bind, an EllipsisTask checks
 * whether the value text was cut short and, if so, adds a long-press bubble that shows the full
 * text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerBubblePopup
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo
import com.ixbebex.ZHChat.utils.LinkTextUtils

class BondDetailAdapter2 : BaseQuickAdapter<KeyValue, BaseViewHolder>(R.layout.item_detail_essential_information_list) {

    /**
     * Only status codes 1 and 5 have labels. Null or any other code shows the dash placeholder.
     */
    private fun statusText(status: Int?): String {
        return when (status) {
            1 -> "已终止"
            5 -> "募集中"
            else -> "- -"
        }
    }

    private fun couponTypeText(couponType: String?): String {
        return when (couponType) {
            "1" -> "贴现式"
            "2" -> "附息式浮动利率"
            "3" -> "附息式固定利率"
            else -> "- -"
        }
    }

    /**
     * Maps raise-way code 1 to the limited label and 2 to the over-raise label. Anything else
     * shows the dash.
     */
    private fun raiseWayText(raiseWay: Int?): String {
        return when (raiseWay) {
            1 -> "限额募集"
            2 -> "超额募集"
            else -> "- -"
        }
    }

    /**
     * Uses LinkTextUtils.isEmptyText to decide blankness, so the !! runs only on a value that
     * passed that check.
     */
    private fun textOrDash(value: String?): String {
        return if (LinkTextUtils.isEmptyText(value)) "- -" else value!!
    }

    /**
     * Clicks on the value and the image go to the adapter's child-click listener.
     */
    override fun convert(helper: BaseViewHolder, item: KeyValue) {
        helper.setText(R.id.title, item.key)
        helper.setText(R.id.info, item.value)
        helper.addOnClickListener(R.id.info)
        helper.addOnClickListener(R.id.iv_img)
        // The long-click listener is cleared before each bind because holders are recycled.
        // Without this, a row whose text fits could keep the ellipsis popup from an earlier row.
        // The check runs 80 ms later so the TextView has had time to lay out.
        helper.getView<TextView>(R.id.info)?.let {
            it.setOnLongClickListener(null)
            it.postDelayed(EllipsisTask(it), 80)
        }
    }

    /**
     * The row order here is the display order. The date values are rewritten so that "yyyy/MM/dd"
     * shows as "yyyy-MM-dd".
     */
    fun buildBasicInfo(cdr: CdrInfo): ArrayList<KeyValue> {
        val kvs = ArrayList<KeyValue>()
        kvs.add(KeyValue("存单路演编号", textOrDash(cdr.dpstRdshwCd)))
        kvs.add(KeyValue("状态", statusText(cdr.status)))
        kvs.add(KeyValue("期限", textOrDash(cdr.period)))
        kvs.add(KeyValue("主体评级", textOrDash(cdr.subjectRating)))
        kvs.add(KeyValue("募集方式", raiseWayText(cdr.raiseWay)))
        kvs.add(KeyValue("债券币种", textOrDash(cdr.bondCurrency)))
        kvs.add(KeyValue("息票类型", couponTypeText(cdr.couponType)))
        kvs.add(KeyValue("路演截止日", textOrDash(cdr.quoteExpiryDate).replace("/", "-")))
        kvs.add(KeyValue("发行开始日", textOrDash(cdr.issueStartDate).replace("/", "-")))
        // When there is no issue end date, the row repeats the issue start date, as for a one-day
        // issue.
        if (LinkTextUtils.isEmptyText(cdr.issueEndDate)) {
            kvs.add(KeyValue("发行结束日", textOrDash(cdr.issueStartDate).replace("/", "-")))
        } else {
            kvs.add(KeyValue("发行结束日", textOrDash(cdr.issueEndDate).replace("/", "-")))
        }
        kvs.add(KeyValue("缴款日", textOrDash(cdr.paymentDate).replace("/", "-")))
        kvs.add(KeyValue("投资人", "${cdr.subAccountNm}@${cdr.subOrgNm}"))
        kvs.add(KeyValue("发行人", textOrDash(cdr.issOrgNm)))
        kvs.add(KeyValue("联系人", "${cdr.issAccountNm}@${cdr.issOrgNm}"))
        kvs.add(KeyValue("备注", textOrDash(cdr.remark)))
        return kvs
    }

    /**
     * Holds the investor-facing row set: investor scope and update time replace the basic set's
     * roadshow code, status and investor rows.
     */
    fun buildInvestorInfo(cdr: CdrInfo): ArrayList<KeyValue> {
        var investorsName = ""
        // A wholeMktFlg of "是" shows the whole-market label. Otherwise the organisation names are
        // joined with full-width commas, and the last one is trimmed.
        if (cdr.wholeMktFlg == "是") {
            investorsName = "全市场"
        } else {
            if (cdr.investorsScope != null) {
                for (i in cdr.investorsScope!!) {
                    investorsName += "${i.orgFullName}，"
                }
            }
            if (investorsName.endsWith("，")) {
                investorsName = investorsName.substring(0, investorsName.length - 1)
            }
        }
        val kvs = ArrayList<KeyValue>()
        kvs.add(KeyValue("期限", textOrDash(cdr.period)))
        kvs.add(KeyValue("募集方式", raiseWayText(cdr.raiseWay)))
        // An empty scope list leaves investorsName as "", and textOrDash turns that into the dash.
        kvs.add(KeyValue("投资人范围", textOrDash(investorsName)))
        kvs.add(KeyValue("主体评级", textOrDash(cdr.subjectRating)))
        kvs.add(KeyValue("债券币种", textOrDash(cdr.bondCurrency)))
        kvs.add(KeyValue("息票类型", couponTypeText(cdr.couponType)))
        kvs.add(KeyValue("路演截止日", textOrDash(cdr.quoteExpiryDate).replace("/", "-")))
        kvs.add(KeyValue("发行开始日", textOrDash(cdr.issueStartDate).replace("/", "-")))
        if (LinkTextUtils.isEmptyText(cdr.issueEndDate)) {
            kvs.add(KeyValue("发行结束日", textOrDash(cdr.issueStartDate).replace("/", "-")))
        } else {
            kvs.add(KeyValue("发行结束日", textOrDash(cdr.issueEndDate).replace("/", "-")))
        }
        kvs.add(KeyValue("缴款日", textOrDash(cdr.paymentDate).replace("/", "-")))
        kvs.add(KeyValue("发行人", textOrDash(cdr.issOrgNm)))
        kvs.add(KeyValue("操作人", "${cdr.issAccountNm}@${cdr.issOrgNm}"))
        kvs.add(KeyValue("备注", textOrDash(cdr.remark)))
        kvs.add(KeyValue("更新时间", textOrDash(cdr.updTm)))
        return kvs
    }

    /**
     * Runs once after layout. If the layout is still null, it exits and adds no popup for that
     * bind.
     */
    internal class EllipsisTask(private val view: TextView) : Runnable {

        override fun run() {
            if (view.layout == null) {
                return
            }
            // Counts the characters ellipsized on line index 1, the second line. A value that is
            // cut only on its first line adds no popup.
            val count = view.layout.getEllipsisCount(1)
            if (count > 0) {
                // On a long press, a BrokerBubblePopup anchored to the view shows the full text in
                // the same colours, and the press is consumed.
                view.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        val context = v!!.context
                        val bubblePopup = BrokerBubblePopup(context)
                        bubblePopup.setAnchorView(view)
                        val message = bubblePopup.getContentView().findViewById<TextView>(R.id.market_remarks)
                        message.setText(view.text)
                        message.setTextColor(view.getTextColors())
                        bubblePopup.showAtAnchor()
                        return true
                    }
                })
            }
        }
    }
}
