/*
 * Picks one best bond quote from a list, and displays quote-source labels and remark bubbles.
 * selectQuote passes a fixed priority of quote types to selectQuoteByTypes. That method scans the
 * types in order and filters each quote by its side's type, by source and settlement rules chosen
 * by execTypeIndex, and optionally by market state. Within a type it keeps the best price or the
 * latest update time, and the first type that yields a match wins. bindTypeLabel maps a source
 * code to text and a border color. The ellipsis helpers open an anchored bubble with the full
 * remark when a TextView's last line is truncated.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2

import android.graphics.Color
import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup.BubblePopupWindow
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

/**
 * 债券报价选择及报价来源展示工具。
 *
 * 先按报价方向与报价类型筛选，再按 execTypeIndex 限制报价源。
 */
class BondQuoteSelector {
    /**
     * All helpers sit in the companion object and keep no fields, so each call depends only on its
     * arguments and the views passed in.
     */
    companion object {

        /**
         * 选择最优报价<br></br>
         *
         * @param execTypeIndex 0=排除来源 12 中结算速度非 2 的报价  1=仅来源 12 且结算速度为 2  2=来源 13~20  3=来源 1/3/6/7/8/9  其他=以上所有来源
         * @param isRequestBid 是否是买入报价
         * @param list 所有报价信息list
         * @param filterDelegate true 表示过滤 mktCondTp 为 1 的报价，false 表示不过滤
         * @return 最优的一条报价
         */
        fun selectQuote(
            execTypeIndex: Int,
            isRequestBid: Boolean,
            list: List<BondQuoteInfo>?,
            filterDelegate: Boolean = true,
        ): BondQuoteInfo? {
            //按照 10 > 106 > 107 > 6 > 0 的报价类型顺序获取有效的报价
            val quoteTypeArray = arrayOf("10", "106", "107", "6", "0")
            // Since selectQuoteByTypes stops at the first type with any match, a valid "10" quote
            // wins over every "106" quote whatever its price.
            return selectQuoteByTypes(execTypeIndex, isRequestBid, list, quoteTypeArray, filterDelegate)
        }

        /**
         * Returns the best quote of the earliest type in quoteTypeArray that has a quote passing
         * the filters. It returns null when list is null, the array is empty or nothing passes.
         * Types "106"/"107" favor the highest bid and lowest offer, other types except "0" favor
         * the lowest bid and highest offer, and "0" favors the latest updateTime.
         */
        fun selectQuoteByTypes(
            execTypeIndex: Int,
            isRequestBid: Boolean,
            list: List<BondQuoteInfo>?,
            quoteTypeArray: Array<String>,
            filterDelegate: Boolean = true,
        ): BondQuoteInfo? {
            //挑选最优报价
            var bestInfo: BondQuoteInfo? = null
            if (list != null) {
                for (quoteType in quoteTypeArray) {
                    // This runs before each new type is scanned, so later types are skipped once a
                    // winner exists; after the last type the result is returned at the end.
                    if (bestInfo != null) {
                        return bestInfo
                    }
                    //按报价类型与方向确定比较初值：取最小值时从最大值开始，取最大值时从 0 开始
                    var target: Float =
                        (if (quoteType != "106" && quoteType != "107")
                            (if (quoteType != "0" && isRequestBid) java.lang.Long.MAX_VALUE else 0L)
                        else (if (isRequestBid) 0L else java.lang.Long.MAX_VALUE))
                            .toFloat()
                    // target starts at Long.MAX_VALUE as a float, about 9.2e18, when seeking a
                    // minimum, and at 0 when seeking a maximum, so the first valid price always
                    // beats it. For example, bid type "10" with prices 2.35, 2.30 and a later 2.30
                    // selects 2.35, then 2.30, then the later 2.30 through the tie rule.
                    for (bondQuoteInfo in list) {
                        var choose = false
                        //报价类型
                        val type =
                            if (isRequestBid) bondQuoteInfo.bidQuoteType else bondQuoteInfo.ofrQuoteType
                        //报价类型不符的，continue
                        if (type != quoteType) {
                            // A quote is a candidate only when the type on the requested side, bid
                            // or offer, equals the type now being scanned.
                            continue
                        }
                        //过滤条件（报价来源、结算速度、行情状态）
                        val source = bondQuoteInfo.quoteSource
                        // Settlement speed is read from the same side as the type and price.
                        val settleType =
                            if (isRequestBid) bondQuoteInfo.bidStlmntSpdNm else bondQuoteInfo.ofrStlmntSpdNm
                        // With filterDelegate, quotes whose mktCondTp is "1" are dropped for index
                        // 0, index 2 and the default branch; indexes 1 and 3 ignore this flag.
                        val isActive = bondQuoteInfo.mktCondTp == "1"
                        if (execTypeIndex == 0) {
                            // Index 0 only excludes: every source other than "12", including codes
                            // listed nowhere else, passes, and "12" passes only with settlement
                            // "2".
                            if ((source == "12" && settleType != "2") || (filterDelegate && isActive)) {
                                continue
                            }
                        } else if (execTypeIndex == 1) {
                            // Both conditions must hold: source "12" and settlement "2".
                            if (source != "12" || settleType != "2") {
                                continue
                            }
                        } else if (execTypeIndex == 2) {
                            // Only sources "13" through "20" are accepted.
                            if ((source != "13" && source != "14" && source != "15" && source != "16" &&
                                        source != "17" && source != "18" && source != "19" && source != "20") || (filterDelegate && isActive)
                            ) {
                                continue
                            }
                        } else if (execTypeIndex == 3) {
                            // Only sources "1", "3", "6", "7", "8" and "9" are accepted, at any
                            // settlement speed.
                            if (source != "1" && source != "3" && source != "6" && source != "7" && source != "8" && source != "9") {
                                continue
                            }
                        } else {
                            // Any other index accepts the union of the lists above, with "12" at
                            // any settlement speed.
                            if ((source != "1" && source != "3" && source != "6" && source != "7" && source != "8" && source != "9"
                                        && source != "12" &&
                                        source != "13" && source != "14" && source != "15" && source != "16" && source != "17" && source != "18" && source != "19" && source != "20") || (filterDelegate && isActive)
                            ) {
                                continue
                            }
                        }

                        val price =
                            if (isRequestBid) bondQuoteInfo.bidPrice else bondQuoteInfo.ofrPrice
                        // For type "0" the price is never compared. A quote wins when its
                        // updateTime exceeds the current best's, or exceeds 0 when there is none
                        // yet; target is assigned here but not read for this type.
                        if (quoteType == "0") {
                            //类型 0 按更新时间取最新的一条
                            if (bondQuoteInfo.updateTime.toDouble() > (bestInfo?.updateTime?.toDouble() ?: 0.0)) {
                                choose = true
                                target = bondQuoteInfo.updateTime.toFloat()
                            }
                        } else {
                            // The price must pass LinkTextUtils.isEmptyText and also be non-null
                            // and non-empty before it is parsed.
                            if (!LinkTextUtils.isEmptyText(price)
                                && price != null && !price.isEmpty()
                            ) {
                                // Every minus sign is removed before parsing, so "-2.10" is
                                // compared as 2.10; a price made only of "-" characters is skipped
                                // by the next check.
                                val plainPrice = price.replace("-", "")
                                if (plainPrice.isNotEmpty()) {
                                    val bondPrice = plainPrice.toFloat()
                                    //价格相同时取更新时间更晚的报价
                                    val sameButFavored =
                                        bondPrice == target && bestInfo != null && bondQuoteInfo.updateTime > bestInfo.updateTime
                                    // The tie rule needs an existing best whose price equals
                                    // target. For example, an offer at 101.2 updated after the
                                    // current best at 101.2 replaces it, and target stays
                                    // unchanged.
                                    if (quoteType == "106" || quoteType == "107") {
                                        // For "106"/"107" a bid keeps the highest price and an
                                        // offer the lowest, the reverse of the branch below.
                                        if (isRequestBid) if (bondPrice > target) {
                                            choose = true
                                            target = bondPrice
                                        } else choose = sameButFavored
                                        else if (bondPrice < target) {
                                            choose = true
                                            target = bondPrice
                                        } else choose = sameButFavored
                                    } else {
                                        if (isRequestBid) if (bondPrice < target) {
                                            choose = true
                                            target = bondPrice
                                        } else choose = sameButFavored
                                        else if (bondPrice > target) {
                                            choose = true
                                            target = bondPrice
                                        } else choose = sameButFavored
                                    }
                                }
                            }
                        }
                        // choose starts false for each quote, so bestInfo changes only when a
                        // quote strictly beats target or wins the tie or update-time rule.
                        if (choose) {
                            bestInfo = bondQuoteInfo
                        }
                    }
                }
            }
            return bestInfo
        }

        /**
         * Maps a quote source code to a label and a border color; "12" and "1000" share the same
         * label and color. For a null or unmatched code the label stays null, so tvType keeps its
         * old text. color stays 0, a fully transparent ARGB value, and the background is still
         * replaced. Either view may be null and is then skipped.
         */
        fun bindTypeLabel(quoteSource: String?, tvType: TextView?, bgView: View?) {
            var label: String? = null
            var color = 0
            when (quoteSource) {
                "12" -> {
                    label = "X-Bond"
                    color = Color.parseColor("#4488F2")
                }

                "13" -> {
                    label = "机构甲"
                    color = Color.parseColor("#0066AB")
                }

                "14" -> {
                    label = "机构乙"
                    color = Color.parseColor("#FD8D2D")
                }

                "15" -> {
                    label = "机构丙"
                    color = Color.parseColor("#6E0000")
                }

                "16" -> {
                    label = "机构丁"
                    color = Color.parseColor("#FD4600")
                }

                "17" -> {
                    label = "机构戊"
                    color = Color.parseColor("#B70000")
                }

                "18" -> {
                    label = "机构己"
                    color = Color.parseColor("#00CBF9")
                }

                "19" -> {
                    label = "机构庚"
                    color = Color.parseColor("#792067")
                }

                "20" -> {
                    label = "机构辛"
                    color = Color.parseColor("#E02835")
                }

                "1" -> {
                    label = "经纪甲"
                    color = Color.parseColor("#A93736")
                }

                "7" -> {
                    label = "经纪丁"
                    color = Color.parseColor("#648421")
                }

                "8" -> {
                    label = "经纪戊"
                    color = Color.parseColor("#77418C")
                }

                "9" -> {
                    label = "经纪己"
                    color = Color.parseColor("#ECC100")
                }

                "6" -> {
                    label = "经纪丙"
                    color = Color.parseColor("#117388")
                }

                "3" -> {
                    label = "经纪乙"
                    color = Color.parseColor("#D0631C")
                }

                "1000" -> {
                    label = "X-Bond"
                    color = Color.parseColor("#4488F2")
                }

                "1001" -> {
                    label = "优选"
                    color = Color.parseColor("#F24951")
                }

                "1002" -> {
                    label = "经纪"
                    color = Color.parseColor("#B78401")
                }
            }

            //设置对应的文本
            if (label != null) {
                tvType?.setText(label)
            }
            //设置外背景框的边框颜色
            bgView?.setBackground(
                ViewDrawableHelper.createStrokedDrawable(
                    Color.TRANSPARENT, DensityUtil2.dpToPx(3f), Color.TRANSPARENT, color
                )
            )
        }

        /**
         * Does nothing without an anchor. Otherwise it builds a new BubblePopupWindow from the
         * anchor's context on every call, puts remark into the market_remarks TextView of its
         * content view, and shows it at the anchor.
         */
        fun showRemarkPopup(anchorView: View?, remark: CharSequence?) {
            if (anchorView == null) return
            val popupWindow = BubblePopupWindow(anchorView.context)
            popupWindow.setAnchorView(anchorView)
            val tvRemark = popupWindow.contentView.findViewById<TextView>(R.id.market_remarks)
            tvRemark.text = remark
            popupWindow.showAtAnchor()
        }

        fun showRemarkIfEllipsized(remarkView: TextView?) {
            if (remarkView == null) return
            // layout is null until the view has been laid out, and then no popup opens.
            val layout = remarkView.layout
            if (layout != null) {
                //最后一行有省略，就弹出备注气泡
                if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                    // Only the last line's ellipsis count is checked, and the popup receives the
                    // view's own text rather than what is visibly drawn.
                    showRemarkPopup(remarkView, remarkView.text)
                }
            }
        }

        /**
         * Follows the same steps as showRemarkPopup but with BondBrokerBubblePopup; both fill the
         * market_remarks TextView of the popup's content view.
         */
        fun showRemarkTip(remarkView: View?, remark: CharSequence?) {
            if (remarkView == null) return
            val popupWindow = BondBrokerBubblePopup(remarkView.context)
            popupWindow.setAnchorView(remarkView)
            val tvRemark = popupWindow.contentView.findViewById<TextView>(R.id.market_remarks)
            tvRemark.text = remark
            popupWindow.showAtAnchor()
        }

        /**
         * Applies the same last-line ellipsis check as showRemarkIfEllipsized, but opens the
         * bubble through showRemarkTip.
         */
        fun showRemarkTipIfEllipsized(remarkView: TextView?) {
            if (remarkView == null) return
            val layout = remarkView.layout
            if (layout != null) {
                //最后一行有省略，就弹出备注气泡
                if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                    showRemarkTip(remarkView, remarkView.text)
                }
            }
        }
    }
}
