/*
 * Fills rows of a lending-detail list whose columns sit in a SyncHorizontalScrollView, and keeps
 * all rows, plus an optional header scrollView, at one horizontal offset. Each bind fills the text
 * cells, records the holder in viewHolders, and installs a listener. When that row scrolls, the
 * listener moves every other recorded row and scrollView to the same x, then stores it in offsetX.
 * Rows bound later start at offsetX. While scrollView is null, only the rows follow each other.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.content.Context
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.FundingOfferLendingApply
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.view.SyncHorizontalScrollView

class LendingDetailAdapter(context: Context?) :
    BaseQuickAdapter<FundingOfferLendingApply, BaseViewHolder>(R.layout.item_repurcharse_quotation_lending_details) {
    /**
     * offsetX keeps the last x applied to the rows and to scrollView, if set.
     */
    var scrollView: SyncHorizontalScrollView? = null
    var offsetX = 0
    /**
     * Lists each holder this adapter has bound, at most once. The scroll listener walks it to move
     * the other rows, and no code here removes entries.
     */
    val viewHolders: MutableList<BaseViewHolder> = ArrayList<BaseViewHolder>()
    /**
     * Both helper and item may be null. Each setter is skipped when there is no holder, and a null
     * item passes null fields on to formatOrDash.
     */
    override fun convert(helper: BaseViewHolder?, item: FundingOfferLendingApply?) {
        if (helper != null) {
            helper.setText(R.id.purchase_user, TextFormatUtils.formatOrDash(item?.sbscrbTrdrNm))
        }
        if (helper != null) {
            helper.setText(R.id.purchase_user_org, TextFormatUtils.formatOrDash(item?.sbscrbInstnCnShrtNm))
        }
        if (helper != null) {
            helper.setText(R.id.purchase_amount, TextFormatUtils.formatOrDash(item?.sbscrbAmnt))
        }
        if (helper != null) {
            helper.setText(R.id.lending_rate, TextFormatUtils.formatOrDash(item?.lndngRate))
        }

        if (helper != null) {
            helper.setText(R.id.purchase_dir, item?.showDir())
        }

        if (helper != null) {
            helper.setText(R.id.confirm_amount, TextFormatUtils.formatOrDash(item?.cnfrmtnAmnt))
        }

        if (helper != null) {
            val trdrNm = item?.sndrTrdrNm
            helper.setText(R.id.trade_name, TextFormatUtils.formatOrDash(trdrNm))
        }

        if (helper != null) {
            helper.setText(R.id.trade_code, TextFormatUtils.formatOrDash(item?.sndrTrdAcntCnShrtNm))
        }
        if (helper != null) {
            // The space in the formatted timestamp becomes a line break, so the date and the time
            // sit on two lines of the cell.
            helper.setText(
                R.id.purchase_time,
                TextFormatUtils.formatOrDash(
                    DateUtils.formatDate(
                        item?.sbscrbTime,
                        "yyyy/MM/dd HH:mm:ss"
                    )?.replace(" ", "\n")
                )
            )
        }

        // A recycled holder is bound many times but is recorded only once.
        if (!viewHolders.contains(helper)) {
            viewHolders.add(helper!!)
        }

        // Keep the horizontal scroll of every row and the header in sync
        helper?.getView<SyncHorizontalScrollView>(cn.bertsir.zbar.R.id.scrollView)?.run {
            setOnScrollChangedListener(object : SyncHorizontalScrollView.OnScrollChangedListener {
                // The row that fired is skipped because it is already at x. Only the header also
                // receives y; the other rows are always set to vertical 0.
                override fun onScrollChanged2(x: Int, y: Int, oldX: Int, oldY: Int) {
                    for (holder in viewHolders) {
                        if (holder != helper) {
                            holder.getView<View>(cn.bertsir.zbar.R.id.scrollView).scrollTo(x, 0)
                        }
                    }
                    scrollView?.also {
                        scrollView?.scrollTo(x, y)
                    }
                    offsetX = x
                }
            })
            // A newly bound row starts at the offset the other rows already have.
            scrollTo(offsetX, 0)
        }
    }
}
