/*
 * Binds the rows of a money-market quote list, picking one of three layouts by item type. Items of
 * type 1 show sell and reverse rates, tinted by their change signs; they flash once when their
 * tradeSoleId is in flashingIds and are reset by a posted Runnable after highlightDelayMs. Other
 * MoneyMarketQuoteInfo items show the weighted rate through buildRateText, a trend badge from
 * computeTrend, and a five-day chart taken from the ChartDataSource given to setChartUpdater. Type
 * 2 items are CurrencyMarketBottomResponse rows, coloured by the sign of their weighted change.
 * Every colour choice reads RiseDropSetting.getStoredSetting(): redRise gives red for a rise and
 * green for a fall, and any other setting swaps them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.CurrencyMarketBottomResponse
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.chart.ChartDataSource
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.FiveDaysChart35PointView
import com.ixbebex.ZHChat.utils.Logger
import com.ixbebex.ZHChat.utils.NumberFormatUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.skin.SkinThemeAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE
import java.math.BigDecimal

/**
 * 综合屏资金行情列表适配器
 */
class CompositeScreenFundAdapter(data: List<MultiItemEntity>) :
    SkinThemeAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Time in milliseconds before a flashed cell is reset: 2000 ms, passed to postDelayed in
     * applyChangeStyle.
     */
    private val highlightDelayMs: Long = 2000 // 高亮持续 2s

    /**
     * 需要闪烁高亮的项（key：tradeSoleId）
     */
    val flashingIds: MutableSet<String?> = HashSet<String?>()

    /**
     * Null until setChartUpdater is called; while null, updateFiveDaysChart does nothing and no
     * chart is bound.
     */
    private var chartUpdater: ChartDataSource? = null

    /**
     * Item type 0 uses the fund layout, 1 the xrepo layout and 2 the shibor layout; convertThemed
     * must read views that exist in the layout chosen here.
     */
    init {
        addItemType(0, R.layout.item_composite_screen_fund_layout)
        addItemType(1, R.layout.item_composite_screen_fund_xrepo_layout)
        addItemType(2, R.layout.item_composite_screen_fund_shibor_layout)
    }

    /**
     * Call this before rows are bound; rows bound earlier keep no chart until they are bound
     * again.
     */
    fun setChartUpdater(chartUpdater: ChartDataSource?) {
        this.chartUpdater = chartUpdater
    }

    /**
     * 交易代码走势
     */
    private fun updateFiveDaysChart(
        holder: BaseViewHolder,
        tradeCode: String,
        item: MoneyMarketQuoteInfo
    ) {
        // Fetches or builds the chart view for tradeCode and hands it to chartUpdater with a trend
        // sign. For example, weighted "2.15" and preWeightedAveRate "2.10" give "1" from
        // computeTrend, so trendSign is 1; "2" maps to -1 and "3" stays 0.
        val container: LinearLayout =
            holder.getView<LinearLayout>(R.id.money_market_trend_parent)
        val isUp = computeTrend(
            item.weighted,
            item.preWeightedAveRate,
            item.weightedChange
        )
        var trendSign = 0
        if (TextUtils.equals("2", isUp)) {
            trendSign = -1
        } else if (TextUtils.equals("1", isUp)) {
            trendSign = 1
        }
        if (chartUpdater != null) {
            Logger.debug(
                BaseQuickAdapter.TAG,
                "key:" + tradeCode + "  update view"
            )
            // A view already known to chartUpdater for this code is reused. If findView returns
            // null, a new chart is built and skinned first.
            var chart = chartUpdater!!.findView(tradeCode) as FiveDaysChart35PointView?
            if (chart == null) {
                val context = container.getContext()
                chart = FiveDaysChart35PointView(context)
                SkinUtils.skinGraphView(chart)
            }
            chart.setVisibility(View.VISIBLE)
            chart.setTag(tradeCode)
            // The chart is attached only when the container is empty. Its old parent is cleared
            // first because Android throws IllegalStateException when adding a View that still has
            // a parent. That call empties every child of the old parent, not just the chart.
            if (container.getChildCount() <= 0) {
                // 确保 chart 在 container 内
                (chart.getParent() as ViewGroup?)?.removeAllViews()
                container.removeAllViews()
                container.addView(chart)
            }

            // 按涨跌更新图表
            chartUpdater!!.updateLabel(
                tradeCode,
                trendSign,
                chart,
                RiseDropSetting.getStoredSetting()
            )
            // 绑定图
            chartUpdater!!.bindView(tradeCode, chart)
        }
    }

    /**
     * 计算加权平均利率涨跌趋势
     * @param weighted             加权平均利率（本次价格）
     * @param preWeightedAveRate   前一日加权平均利率
     * @param weightedChange       加权平均利率变化
     * @return 1上涨, 2下跌, 3不升不跌
     */
    private fun computeTrend(
        weighted: String?,
        preWeightedAveRate: String?,
        weightedChange: String?
    ): String {
        // Empty or null input in any of the three strings yields "3". weightedChange is only
        // tested for presence; the result comes from weighted minus preWeightedAveRate.
        if ((TextUtils.isEmpty(weighted)
                    || TextUtils.isEmpty(preWeightedAveRate)
                    || TextUtils.isEmpty(weightedChange))
        ) {
            return "3"
        }
        // For example "2.00" against "2.05" gives a diff of -0.05 and returns "2". Text that does
        // not parse throws NumberFormatException, which is caught and also yields "3".
        try {
            val w: Double = weighted!!.toDouble()
            val p: Double = preWeightedAveRate!!.toDouble()
            val diff = w - p
            if (diff > 0) {
                return "1"
            }
            if (diff < 0) {
                return "2"
            }
            return "3"
        } catch (e: Exception) {
            e.printStackTrace()
            return "3"
        }
    }

    /**
     * 控制涨跌变色（交易代码）
     * @param flashing  是否闪烁高亮
     * @param layout    背景
     * @param textView  文字
     */
    private fun applyChangeStyle(
        context: Context,
        changeSign: String?,
        flashing: Boolean,
        layout: View,
        textView: TextView,
        theme: THEMESTYLE?
    ) {
        // changeSign "1" means up and "2" means down. Any other value, null included, clears the
        // background and uses the theme's neutral text colour.
        val currentSetting = RiseDropSetting.getStoredSetting()
        if (TextUtils.equals(changeSign, "1")) {
            // 上涨
            val upColor = if ((currentSetting == RiseDropSetting.redRise)
            ) context.getResources().getColor(R.color.color_FE2F3E)
            else context.getResources().getColor(R.color.color_34C451)
            // When flashing, the cell is filled with the trend colour and white text. A reset task
            // is then posted on the layout, and after 2000 ms it clears the background and
            // restores the trend colour as text.
            if (flashing) {
                layout.setBackgroundColor(upColor)
                textView.setTextColor(context.getResources().getColor(R.color.white))
                layout.postDelayed(
                    RiseResetTask(layout, textView, upColor),
                    highlightDelayMs
                )
            } else {
                // Without a flash, only the text carries the trend colour; clearing the background
                // removes any fill left from an earlier bind.
                layout.setBackground(null)
                textView.setTextColor(upColor)
            }
        } else if (TextUtils.equals(changeSign, "2")) {
            // 下跌
            val downColor = if ((currentSetting == RiseDropSetting.redRise)
            ) context.getResources().getColor(R.color.color_34C451)
            else context.getResources().getColor(R.color.color_FE2F3E)
            if (flashing) {
                layout.setBackgroundColor(downColor)
                textView.setTextColor(context.getResources().getColor(R.color.white))
                layout.postDelayed(
                    FallResetTask(layout, textView, downColor),
                    highlightDelayMs
                )
            } else {
                layout.setBackground(null)
                textView.setTextColor(downColor)
            }
        } else {
            layout.setBackground(null)
            // Neutral text is color_323435 on the default theme and white on any other theme.
            if (theme === THEMESTYLE.STYLE_DEFAULT) {
                textView.setTextColor(context.getResources().getColor(R.color.color_323435))
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white))
            }
        }
    }

    /**
     * Colours the latest-rate cell and its badge from computeTrend. On a rise or fall the cell
     * gets a solid trend-colour background with white text, and the badge gets the matching
     * rounded drawable. On no change the cell background is cleared and the badge turns to the
     * abafc1 drawable.
     */
    private fun bindLatestState(
        context: Context,
        holder: BaseViewHolder,
        item: MoneyMarketQuoteInfo,
        themestyle: THEMESTYLE?
    ) {
        val currentSetting = RiseDropSetting.getStoredSetting()
        val moneyMarketLatest = holder.getView<TextView>(R.id.money_market_latest)
        val moneyTradeCodeLatest = holder.getView<ImageView>(R.id.money_trade_code_latest)

        val isUp = computeTrend(
            item.weighted,
            item.preWeightedAveRate,
            item.weightedChange
        )
        // 下跌
        if (TextUtils.equals("2", isUp)) {
            val downColor = if ((currentSetting == RiseDropSetting.redRise))
                context.getResources()
                    .getColor(R.color.color_34C451)
            else context.getResources().getColor(R.color.color_FE2F3E)
            val downDrawable = if ((currentSetting == RiseDropSetting.redRise))
                R.drawable.bg_r2_5_solide_34c451
            else R.drawable.bg_r2_5_solide_fe2f3e

            moneyMarketLatest.setBackgroundColor(downColor)
            moneyMarketLatest.setTextColor(Color.WHITE)
            moneyTradeCodeLatest.setBackgroundResource(downDrawable)
        } else if (TextUtils.equals("1", isUp)) {
            // 上涨
            val upColor = if ((currentSetting == RiseDropSetting.redRise)
            ) context.getResources()
                .getColor(R.color.color_FE2F3E)
            else context.getResources().getColor(R.color.color_34C451)
            val upDrawable = if ((currentSetting == RiseDropSetting.redRise))
                R.drawable.bg_r2_5_solide_fe2f3e
            else R.drawable.bg_r2_5_solide_34c451

            moneyMarketLatest.setBackgroundColor(upColor)
            moneyMarketLatest.setTextColor(Color.WHITE)
            moneyTradeCodeLatest.setBackgroundResource(upDrawable)
        } else {
            moneyMarketLatest.setBackground(null)
            if (themestyle === THEMESTYLE.STYLE_DEFAULT) {
                moneyMarketLatest.setTextColor(this.mContext.getResources()
                    .getColor(R.color.color_323435))
            } else {
                moneyMarketLatest.setTextColor(Color.WHITE)
            }
            moneyTradeCodeLatest.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1)
        }
        // INVISIBLE rather than GONE, so the badge keeps its space when there is no weighted rate.
        if (TextUtils.isEmpty(item.weighted)) {
            moneyTradeCodeLatest.setVisibility(View.INVISIBLE)
        } else {
            moneyTradeCodeLatest.setVisibility(View.VISIBLE)
        }
    }


    /**
     * Sends each item to one of three binding paths, then sets the divider colour, which happens
     * for every item. The MoneyMarketQuoteInfo test comes first, so any such item that is not type
     * 1 takes the weighted-rate path. The type 2 cast assumes every non-quote item of type 2 is a
     * CurrencyMarketBottomResponse.
     */
    override fun convertThemed(
        holder: BaseViewHolder,
        item: MultiItemEntity?,
        themestyle: THEMESTYLE?
    ) {
        // While this flag is false, RecyclerView keeps the holder out of its recycled view pool.
        holder.setIsRecyclable(false)
        if (item is MoneyMarketQuoteInfo) {
            if (item.getItemType() == 1) {
                val moneyMarketQuote = item as MoneyMarketQuoteInfo
                // xrepo 行情
                run {
                    // formatOrDash is applied to every text field here, so empty values show a
                    // placeholder instead of blank text.
                    holder.setText(
                        R.id.money_trade_code,
                        TextFormatUtils.formatOrDash(moneyMarketQuote.tradeTypeCode)
                    )
                    holder.setText(
                        R.id.money_market_latest,
                        TextFormatUtils.formatOrDash(moneyMarketQuote.sellRate)
                    )
                    holder.setText(
                        R.id.money_market_bid,
                        TextFormatUtils.formatOrDash(moneyMarketQuote.reverseRate)
                    )
                    // 关闭自动缩放字体
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // setAutoSizeTextTypeWithDefaults exists from API 26 (O), hence the
                        // version check.
                        val tv: TextView = holder.getView<TextView>(R.id.money_market_bid)
                        tv.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
                    }

                    // 获取当前交易 tradeSoleId 的闪烁状态
                    val needFlash =
                        flashingIds.contains(moneyMarketQuote.tradeSoleId)
                    // The id is removed on the first bind that sees it, so a later rebind of the
                    // same row shows plain colours. Both the sell cell and the reverse cell share
                    // this one flag.
                    if (needFlash) {
                        // 只闪烁一次，移除标记
                        flashingIds.remove(moneyMarketQuote.tradeSoleId)
                    }

                    // 处理 sellRate（使用 sellChangeSign）
                    applyChangeStyle(
                        this.mContext,
                        moneyMarketQuote.sellChangeSign,
                        needFlash,
                        holder.getView<android.view.View>(R.id.money_market_deal_parent),
                        holder.getView<TextView>(
                            R.id.money_market_latest
                        ),
                        themestyle
                    )
                    // 处理 reverseRate（使用 reverseChangeSign）
                    applyChangeStyle(
                        this.mContext,
                        moneyMarketQuote.reverseChangeSign,
                        needFlash,
                        holder.getView<android.view.View>(R.id.money_market_bid_parent),
                        holder.getView<TextView>(
                            R.id.money_market_bid
                        ),
                        themestyle
                    )
                }
            } else {
                val moneyMarket = item as MoneyMarketQuoteInfo
                // 加权利率及走势图
                run {
                    // In this path the latest column holds the weighted rate, formatted by
                    // buildRateText, and the bid column holds totalDealAmount.
                    holder.setText(
                        R.id.money_trade_code,
                        TextFormatUtils.formatOrDash(moneyMarket.tradeTypeCode)
                    )
                    holder.setText(
                        R.id.money_market_latest,
                        buildRateText(moneyMarket.weighted)
                    )
                    holder.setText(
                        R.id.money_market_bid,
                        TextFormatUtils.formatOrDash(moneyMarket.totalDealAmount)
                    )
                    // 利率走势
                    bindLatestState(
                        this.mContext,
                        holder,
                        moneyMarket,
                        themestyle
                    )
                    // 控制加载走势图
                    updateFiveDaysChart(
                        holder,
                        moneyMarket.tradeTypeCode,
                        moneyMarket
                    )
                }
            }
        } else if (item?.getItemType() == 2) {
            // Shibor rows take their trend from the sign of weightedChange alone, unlike
            // computeTrend, which compares two rates.
            val bottom = item as CurrencyMarketBottomResponse
            // shibor 样式
            run {
                holder.setText(
                    R.id.money_trade_code,
                    TextFormatUtils.formatOrDash(bottom.instrumentCode)
                )

                // 涨跌变色
                val currency_bottom_name =
                    holder.getView<TextView>(R.id.money_trade_code)
                val currencyBottomTrendIv =
                    holder.getView<ImageView>(R.id.money_trade_code_latest)
                val currencyBottomPriceTv =
                    holder.getView<TextView>(R.id.money_market_latest)
                val currencyBottomChangeTv =
                    holder.getView<TextView>(R.id.item_currency_bottom_dp)
                val currencyBottomTrendImg =
                    holder.getView<ImageView>(R.id.item_currency_bottom_dp_img)
                // Sets the same text as the setText call above, but without formatOrDash, so a
                // null instrumentCode is shown as is rather than as a dash.
                currency_bottom_name.setText(bottom.instrumentCode)
                currencyBottomPriceTv.setText(TextFormatUtils.formatOrDash(bottom.weightedAveRate))
                currencyBottomChangeTv.setText(TextFormatUtils.formatOrDash(bottom.weightedChange))

                if (TextUtils.isEmpty(bottom.weightedAveRate)) {
                    currencyBottomTrendIv.setVisibility(View.INVISIBLE)
                } else {
                    currencyBottomTrendIv.setVisibility(View.VISIBLE)
                }
                // 涨跌状态
                var isUp = "3"
                // For example "-0.3" parses to -0.3 and sets "2". "0", empty, or text that does
                // not parse leaves "3".
                if (!TextUtils.isEmpty(bottom.weightedChange)) {
                    try {
                        val changeText: String = bottom.weightedChange
                        val changeValue = changeText.toDouble()
                        if (changeValue > 0) {
                            isUp = "1"
                        } else if (changeValue < 0) {
                            isUp = "2"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                val currentSetting = RiseDropSetting.getStoredSetting()
                // Branch order matters: each redRise case must come before the general case for
                // the same direction, which then catches every other setting.
                when {
                    // The arrow's colour follows the setting, while its rotation follows
                    // direction. A rise is drawn at 0° and a fall at 180° only in the non-redRise
                    // branches. Under redRise both directions use 0°, and only the colour tells
                    // them apart.
                    isUp == "1" && currentSetting == RiseDropSetting.redRise -> {
                        // 上涨 + 红涨绿跌
                        currencyBottomChangeTv.setTextColor(
                            (this.mContext.getResources().getColor(R.color.color_FE2F3E))
                        )
                        currencyBottomTrendImg.setVisibility(View.VISIBLE)
                        currencyBottomTrendImg.setImageResource(R.mipmap.icon_triangle_red)
                        // 设置图片旋转角度
                        currencyBottomTrendImg.setRotation(0f)
                        // 设置背景
                        currencyBottomTrendIv.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e)
                    }

                    isUp == "1" -> {
                        // 上涨（红跌绿涨）
                        currencyBottomChangeTv.setTextColor(
                            (this.mContext.getResources().getColor(R.color.color_34C451))
                        )
                        currencyBottomTrendImg.setVisibility(View.VISIBLE)
                        currencyBottomTrendImg.setImageResource(R.mipmap.icon_triangle_green)
                        currencyBottomTrendImg.setRotation(180f)
                        currencyBottomTrendIv.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451)
                    }

                    isUp == "2" && currentSetting == RiseDropSetting.redRise -> {
                        // 下跌（红涨绿跌）
                        currencyBottomChangeTv.setTextColor(
                            (this.mContext.getResources().getColor(R.color.color_34C451))
                        )
                        currencyBottomTrendImg.setVisibility(View.VISIBLE)
                        currencyBottomTrendImg.setImageResource(R.mipmap.icon_triangle_green)
                        currencyBottomTrendImg.setRotation(0f)
                        currencyBottomTrendIv.setBackgroundResource(R.drawable.bg_r2_5_solide_34c451)
                    }

                    isUp == "2" -> {
                        // 下跌（红跌绿涨）
                        currencyBottomChangeTv.setTextColor(
                            (this.mContext.getResources().getColor(R.color.color_FE2F3E))
                        )
                        currencyBottomTrendImg.setVisibility(View.VISIBLE)
                        currencyBottomTrendImg.setImageResource(R.mipmap.icon_triangle_red)
                        currencyBottomTrendImg.setRotation(180f)
                        currencyBottomTrendIv.setBackgroundResource(R.drawable.bg_r2_5_solide_fe2f3e)
                    }

                    else -> {
                        // 不升不跌
                        if (themestyle === THEMESTYLE.STYLE_DEFAULT) {
                            currencyBottomChangeTv.setTextColor(
                                (this.mContext.getResources()
                                    .getColor(R.color.color_323435))
                            )
                        } else {
                            currencyBottomChangeTv.setTextColor(
                                (this.mContext.getResources()
                                    .getColor(R.color.white))
                            )
                        }
                        // With no change, the arrow is GONE, so it takes no space. The badge
                        // behind the price turns to the abafc1 drawable.
                        currencyBottomTrendImg.setVisibility(View.GONE)
                        currencyBottomTrendIv.setBackgroundResource(R.drawable.bg_r2_5_solide_abafc1)
                    }
                }
            }
        }

        // 分割线颜色
        if (themestyle === THEMESTYLE.STYLE_DEFAULT) {
            // Divider colour depends on the theme: color_C8D2DA on the default theme and
            // color_4D000000 otherwise.
            holder.setBackgroundColor(
                R.id.line,
                mContext.getResources().getColor(R.color.color_C8D2DA)
            )
        } else {
            holder.setBackgroundColor(
                R.id.line,
                mContext.getResources().getColor(R.color.color_4D000000)
            )
        }
    }

    /**
     * 保留两位小数；小数部分按 1.31 的比例设置字号
     */
    fun buildRateText(weightedAveRate: String?): SpannableStringBuilder {
        // Returns the placeholder for empty input, and unchanged text when there is no decimal
        // point. Otherwise the value is rounded half-up to two places, for example "1.8765" to
        // 1.88, and formatted. For a result of "1.88", index is 1 and the size span with ratio
        // 1.31 covers characters 2 to 4, the decimal digits.
        if (TextUtils.isEmpty(weightedAveRate)) {
            // 空数据直接返回占位符
            return SpannableStringBuilder(
                TextFormatUtils.formatOrDash(weightedAveRate)
            )
        }

        // 如果不包含小数点，无需特殊处理
        if (!weightedAveRate!!.contains(".")) {
            return SpannableStringBuilder(weightedAveRate)
        }

        // BigDecimal(String) throws NumberFormatException for text that is not a number, and
        // nothing here catches it. Converting to Float before formatting works in float precision.
        val tempContent = NumberFormatUtils.formatTwoDecimals(
            BigDecimal(weightedAveRate)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toFloat()
        )
        val index = tempContent.indexOf(".")
        // An index of 0 (text starting with ".") or -1 (no point after formatting) skips the span.
        if (index <= 0) {
            return SpannableStringBuilder(tempContent)
        }

        // 调整小数位字号
        return NumberFormatUtils.applySizeSpan(
            tempContent,
            index + 1,
            tempContent.length,
            1.31f
        )
    }

    /**
     * Posted by applyChangeStyle after a rise flash: it clears the cell background and sets the
     * text back to the rise colour.
     */
    private class RiseResetTask(
        private val view: android.view.View,
        private val textView: TextView,
        private val color: Int
    ) : Runnable {
        override fun run() {
            view.setBackground(null)
            textView.setTextColor(color)
        }
    }

    /**
     * Posted after a fall flash: it clears the cell background and sets the text back to the fall
     * colour.
     */
    private class FallResetTask(
        private val view: android.view.View,
        private val textView: TextView,
        private val color: Int
    ) : Runnable {
        override fun run() {
            view.setBackground(null)
            textView.setTextColor(color)
        }
    }
}
