/*
 * Binds rows of a derivatives quote list, one DerivateMarketInfo per row, showing contract and
 * term, latest price, and best ask and bid prices. bindSkinItem fills the row's views and colors
 * each price by its change indicator ("1" or "2") and the rise/drop color mode stored by
 * RiseDropSetting. It falls back to "- -" through setTextOrDash when a value is empty. When an
 * item's isAskOrBidUpdate is set, an ask or bid that moved gets a solid colored background for two
 * seconds, which a posted runnable then clears. Each price TextView is tagged with its item so the
 * runnable can tell whether the view has since been rebound. The item's isShowAskActive and
 * isShowBidActive flags record that a flash has run, so later binds color the price without
 * flashing again.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateDeadLine
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateMarketInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model.DerivateTreaty
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE
import java.math.BigDecimal

class DerivateMarketAdapter :
    SkinQuickAdapter<DerivateMarketInfo?, BaseViewHolder?>(
        R.layout.item_composite_srceen_derivate
    ) {
    /**
     * Left empty: all row binding in this class happens in bindSkinItem, which also receives the
     * current THEMESTYLE.
     */
    override fun convert(
        helper: BaseViewHolder?,
        item: DerivateMarketInfo?
    ) {
    }

    /**
     * Writes value to tv, or the placeholder "- -" when value is null or has zero length; a null
     * tv is ignored. A blank but non-empty value, such as a single space, is written as is.
     */
    private fun setTextOrDash(tv: TextView?, value: CharSequence?) {
        if (TextUtils.isEmpty(value)) {
            if (tv != null) {
                tv.text = "- -"
            }
        } else {
            if (tv != null) {
                tv.text = value
            }
        }
    }

    /**
     * 应用价格颜色
     *
     * @param price          价格字符串
     * @param tv             要设置价格文本的 TextView
     * @param userAskOrBid   价格变动标志（"1"、"2" 或其他）
     */
    private fun applyPriceColor(
        price: String?,
        tv: TextView?,
        userAskOrBid: String?
    ) {
        // An empty or null price leaves the TextView untouched, so any "- -" placeholder written
        // earlier by setTextOrDash stays.
        if (TextUtils.isEmpty(price)) {
            return
        }
        val usedMode = RiseDropSetting.getStoredSetting()

        val color: Int
        // Indicators "2" and "1" pick opposite colors, and the stored mode swaps them: with "2",
        // blueRise gives color_34C451 and any other mode gives color_FE2F3E; with "1" the colors
        // are reversed.
        if (TextUtils.equals(userAskOrBid, "2")) {
            color =
                if (usedMode == RiseDropSetting.blueRise) {
                    getColor2(R.color.color_34C451)
                } else {
                    getColor2(R.color.color_FE2F3E)
                }
        } else if (TextUtils.equals(userAskOrBid, "1")) {
            color =
                if (usedMode == RiseDropSetting.blueRise) {
                    getColor2(R.color.color_FE2F3E)
                } else {
                    getColor2(R.color.color_34C451)
                }
        } else {
            // Any other indicator, including null or the "3" that bindSkinItem passes, uses the
            // neutral color: white when options exist and are not in their default state,
            // otherwise color_323435.
            color =
                if (options != null && !options.isDefaultState()) {
                    getColor2(R.color.white)
                } else {
                    getColor2(R.color.color_323435)
                }
        }

        // The price string is parsed with BigDecimal, so a non-numeric value throws
        // NumberFormatException. It is then formatted by formatFourDecimals and wrapped in a span
        // carrying the chosen color. For example, "2.5" with indicator "1" in blueRise mode is
        // drawn in color_FE2F3E.
        setTextOrDash(tv, TextFormatUtils2.buildLargeDecimalSpan(mContext, TextFormatUtils2.formatFourDecimals(BigDecimal(price!!).toDouble()), 4, color))
    }

    /**
     * Binds one row in a fixed order: tags and background reset, title, latest price, raw ask and
     * bid text, then price coloring and, for updated items, the two-second flash.
     */
    override fun bindSkinItem(
        helper: BaseViewHolder?,
        item: DerivateMarketInfo?,
        themestyle: THEMESTYLE?
    ) {
        // A null item returns at once, so the row keeps whatever an earlier binding left on it.
        if (item == null) return

        val duetime = helper?.getView<TextView?>(R.id.item_derivate_child_duetime_tv)
        val newprice = helper?.getView<TextView?>(R.id.item_derivate_child_newprice)
        val buy = helper?.getView<TextView?>(R.id.item_derivate_child_buy)
        val sale = helper?.getView<TextView?>(R.id.item_derivate_child_sale)
        val latest_tag = helper?.getView<ImageView?>(R.id.item_derivate_child_latest_tag)
        // Each tag key is the view's own id; the delayed runnables compare the tag by identity
        // with the item they were posted for.
        sale?.setTag(R.id.item_derivate_child_sale, item)
        buy?.setTag(R.id.item_derivate_child_buy, item)
        // A flash left by the view's previous item ends here, as its runnable now skips this view.
        sale?.setBackground(null)
        buy?.setBackground(null)
        duetime?.let {
            val treaty: DerivateTreaty = item.treaty
            val deadLine: DerivateDeadLine = item.deadLine
            // The title is the treaty name and the deadline name joined by one space, so treaty
            // "A" and deadline "B" give "A B".
            it.text = String.format("%s %s", treaty.name, deadLine.name)
        }
        val inc = item.prcChngIndctr
        val ltstPrc = item.ltstPrc
        // The latest-price marker is hidden with INVISIBLE rather than GONE, so it keeps its space
        // in the layout when there is no latest price.
        if (TextUtils.isEmpty(ltstPrc)) {
            latest_tag?.visibility = View.INVISIBLE
        } else {
            latest_tag?.visibility = View.VISIBLE
        }
        // With no latest price, the empty builder makes setTextOrDash show "- -". Otherwise the
        // price is parsed with BigDecimal and shown with two decimals. It is white when the
        // indicator is "1" or "2", because those cases get a colored background below, and in the
        // neutral color otherwise.
        val priceValueColor =
            if (TextUtils.isEmpty(ltstPrc)) {
                SpannableStringBuilder()
            } else {
                var priceTextColor = getColor2(R.color.white)
                if (!TextUtils.equals(inc, "2") && !TextUtils.equals(inc, "1")) {
                    val ioptions = options
                    priceTextColor =
                        if (ioptions != null && !ioptions.isDefaultState()) {
                            getColor2(R.color.white)
                        } else {
                            getColor2(R.color.color_323435)
                        }
                }
                TextFormatUtils2.buildLargeDecimalSpan(mContext, TextFormatUtils2.formatTwoDecimals(BigDecimal(item.ltstPrc).toDouble()), 4, priceTextColor)
            }
        setTextOrDash(newprice, priceValueColor)
        val saleInc = item.askChngIndctr
        // The raw ask and bid strings are written first; applyPriceColor later replaces each with
        // formatted, colored text when it is non-empty, and leaves "- -" when it is empty.
        setTextOrDash(sale, item.askQtPrc)
        val byeInc = item.bidChngIndctr
        setTextOrDash(buy, item.bidQtPrc)

        // isAskOrBidUpdate chooses between plain coloring of ask and bid and the flash path
        // further down; usedMode is read once and shared by every branch below.
        val isAskOEUpdate = item.isAskOrBidUpdate
        val usedMode = RiseDropSetting.getStoredSetting()
        // The latest price's background and the marker drawable follow the same indicator and mode
        // rule as applyPriceColor; for example, "2" in blueRise mode uses color_34C451 and
        // bg_r2_5_solide_34c451.
        if (TextUtils.equals(inc, "2")) {
            val textActiveColor: Int
            val backgroundRes:Int
            if (usedMode == RiseDropSetting.blueRise) {
                textActiveColor = getColor2(R.color.color_34C451)
                backgroundRes = R.drawable.bg_r2_5_solide_34c451
            } else {
                textActiveColor = getColor2(R.color.color_FE2F3E)
                backgroundRes = R.drawable.bg_r2_5_solide_fe2f3e
            }
            newprice?.setBackgroundColor(textActiveColor)
            newprice?.setTextColor(getColor2(R.color.white))
            latest_tag?.setBackgroundResource(backgroundRes)
        } else if (TextUtils.equals(inc, "1")) {
            val textActiveColor: Int
            val backgroundRes:Int
            if (usedMode == RiseDropSetting.blueRise) {
                textActiveColor = getColor2(R.color.color_FE2F3E)
                backgroundRes = R.drawable.bg_r2_5_solide_fe2f3e
            } else {
                textActiveColor = getColor2(R.color.color_34C451)
                backgroundRes = R.drawable.bg_r2_5_solide_34c451
            }
            newprice?.setBackgroundColor(textActiveColor)
            newprice?.setTextColor(getColor2(R.color.white))
            latest_tag?.setBackgroundResource(backgroundRes)
        } else {
            val ioptions = options
            if (ioptions != null && !ioptions.isDefaultState()) {
                newprice?.setTextColor(getColor2(R.color.white))
            } else {
                newprice?.setTextColor(getColor2(R.color.color_323435))
            }

            // Any other indicator clears the latest price's background, so a color set by an
            // earlier binding of this recycled view does not remain; the marker gets the
            // bg_r2_5_solide_abafc1 drawable.
            newprice?.setBackground(null)
            latest_tag?.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1)
        }
        // Without an update, ask and bid are colored directly by their own indicators; the empty
        // checks repeat the early return inside applyPriceColor.
        if (!isAskOEUpdate) {
            val ioptions = options
            if (ioptions != null && !ioptions.isDefaultState()) {
                sale?.setTextColor(getColor2(R.color.white))
                buy?.setTextColor(getColor2(R.color.white))
            } else {
                sale?.setTextColor(getColor2(R.color.color_323435))
                buy?.setTextColor(getColor2(R.color.color_323435))
            }

            if (!TextUtils.isEmpty(item.askQtPrc)) {
                applyPriceColor(item.askQtPrc, sale, saleInc) // 第一卖一价
            }

            if (!TextUtils.isEmpty(item.bidQtPrc)) {
                applyPriceColor(item.bidQtPrc, buy, byeInc) //第一买一价
            }

        } else {
            // On the update path the ask is first drawn with the neutral indicator "3", then
            // recolored by the branch that matches askChngIndctr.
            applyPriceColor(item.askQtPrc, sale, "3") //第一卖一价
            if (TextUtils.equals(saleInc, "2")) {
                val textActiveColor:Int
                if (usedMode == RiseDropSetting.blueRise) {
                    textActiveColor = getColor2(R.color.color_34C451)
                } else {
                    textActiveColor = getColor2(R.color.color_FE2F3E)
                }
                // isShowAskActive false means this item's ask flash has not run yet. The ask gets
                // a solid background and white text, and a runnable posted on the view ends the
                // flash after 2 * 1000L = 2000 ms. Once the flag is true, later binds only set the
                // colored text.
                if (!item.isShowAskActive) {
                    sale?.setBackgroundColor(textActiveColor)
                    sale?.setTextColor(getColor2(R.color.white))
                    sale?.setActivated(true)
                    if (sale != null) {
                        val tv: TextView = sale
                        sale.postDelayed(object : Runnable {
                            override fun run() {
                                // If the view now carries another item, the runnable only marks
                                // this item's flash as done and leaves the view to its new
                                // binding.
                                if (tv.getTag(R.id.item_derivate_child_sale) !== item) {
                                    item.isShowAskActive = true
                                    return
                                }
                                // Ending the flash deactivates the view, removes its background,
                                // sets the flag and redraws the ask in its indicator color.
                                tv.setActivated(false)
                                tv.setBackground(null) //设置原来的背景色
                                item.isShowAskActive = true
                                applyPriceColor(
                                    item.askQtPrc,
                                    tv,
                                    saleInc
                                )
                                tv.setTextColor(textActiveColor)
                            }
                        }, 2 * 1000L)
                    }
                } else {
                    sale?.setTextColor(textActiveColor)
                    applyPriceColor(item.askQtPrc, sale, saleInc)
                }
            } else if (TextUtils.equals(saleInc, "1")) {
                val textActiveColor:Int
                if (usedMode == RiseDropSetting.blueRise) {
                    textActiveColor = getColor2(R.color.color_FE2F3E)
                } else {
                    textActiveColor = getColor2(R.color.color_34C451)
                }
                // Same flow as the "2" branch with the two colors swapped; here setTextColor runs
                // before applyPriceColor.
                if (!item.isShowAskActive) {
                    sale?.setBackgroundColor(textActiveColor)
                    sale?.setTextColor(getColor2(R.color.white))
                    sale?.setActivated(true)
                    if (sale != null) {
                        val tv: TextView = sale
                        sale.postDelayed(object : Runnable {
                            override fun run() {
                                if (tv.getTag(R.id.item_derivate_child_sale) !== item) {
                                    item.isShowAskActive = true
                                    return
                                }
                                tv.setActivated(false)
                                tv.setBackground(null) //设置原来的背景色
                                item.isShowAskActive = true
                                tv.setTextColor(textActiveColor)
                                applyPriceColor(item.askQtPrc, tv, saleInc)
                            }
                        }, 2 * 1000L)
                    }
                } else {
                    sale?.setTextColor(textActiveColor)
                    applyPriceColor(item.askQtPrc, sale, saleInc)
                }
            } else {
                // An ask indicator other than "1" or "2" never flashes; the text takes the neutral
                // color for the current options state.
                val ioptions = options
                if (ioptions != null && !ioptions.isDefaultState()) {
                    sale?.setTextColor(getColor2(R.color.white))
                } else {
                    sale?.setTextColor(getColor2(R.color.color_323435))
                }
                applyPriceColor(item.askQtPrc, sale, "3")
            }

            // The bid follows the same path as the ask: a neutral draw first, then the branch for
            // bidChngIndctr, using its own flag isShowBidActive and the buy view's tag.
            applyPriceColor(item.bidQtPrc, buy, "3") //第一买一价

            if (TextUtils.equals(byeInc, "2")) {
                var textActiveColor:Int
                if (usedMode == RiseDropSetting.blueRise) {
                    textActiveColor = getColor2(R.color.color_34C451)
                } else {
                    textActiveColor = getColor2(R.color.color_FE2F3E)
                }
                if (!item.isShowBidActive) {
                    buy?.setBackgroundColor(textActiveColor)
                    buy?.setTextColor(getColor2(R.color.white))
                    buy?.setActivated(true)
                    if (buy != null) {
                        val tv: TextView = buy
                        buy.postDelayed(object : Runnable {
                            override fun run() {
                                // Compares against the buy tag set on every bind, so a row rebound
                                // within the two seconds keeps its new content.
                                if (tv.getTag(R.id.item_derivate_child_buy) !== item) {
                                    item.isShowBidActive = true
                                    return
                                }
                                tv.setActivated(false)
                                tv.setBackground(null) //设置原来的背景色
                                item.isShowBidActive = true
                                tv.setTextColor(textActiveColor)
                                applyPriceColor(item.bidQtPrc, tv, byeInc)
                            }
                        }, 2 * 1000L)
                    }
                } else {
                    buy?.setTextColor(textActiveColor)
                    applyPriceColor(item.bidQtPrc, buy, byeInc)
                }
            } else if (TextUtils.equals(byeInc, "1")) {
                val textActiveColor:Int
                if (usedMode == RiseDropSetting.blueRise) {
                    textActiveColor = getColor2(R.color.color_FE2F3E)
                } else {
                    textActiveColor = getColor2(R.color.color_34C451)
                }
                // Same flow as the bid's "2" branch with the colors swapped, again ending after
                // 2000 ms.
                if (!item.isShowBidActive) {
                    buy?.setBackgroundColor(textActiveColor)
                    buy?.setTextColor(getColor2(R.color.white))
                    buy?.setActivated(true)
                    if (buy != null) {
                        val tv: TextView = buy
                        buy.postDelayed(object : Runnable {
                            override fun run() {
                                if (tv.getTag(R.id.item_derivate_child_buy) !== item) {
                                    item.isShowBidActive = true
                                    return
                                }
                                tv.setActivated(false)
                                tv.setBackground(null) //设置原来的背景色
                                item.isShowBidActive = true
                                tv.setTextColor(textActiveColor)
                                applyPriceColor(item.bidQtPrc, tv, byeInc)
                            }
                        }, 2 * 1000L)
                    }
                } else {
                    buy?.setTextColor(textActiveColor)
                    applyPriceColor(item.bidQtPrc, buy, byeInc)
                }
            } else {
                // A bid indicator other than "1" or "2" never flashes and is drawn in the neutral
                // color.
                val ioptions = options
                if (ioptions != null && !ioptions.isDefaultState()) {
                    buy?.setTextColor(getColor2(R.color.white))
                } else {
                    buy?.setTextColor(getColor2(R.color.color_323435))
                }
                applyPriceColor(item.bidQtPrc, buy, "3")
            }
        }
    }

    /**
     * Resolves a color resource id to its int value through the resources of the adapter's
     * mContext; every color in this class is obtained through this method.
     */
    fun getColor2(color:Int):Int {
        return mContext.getResources().getColor(color)
    }
}
