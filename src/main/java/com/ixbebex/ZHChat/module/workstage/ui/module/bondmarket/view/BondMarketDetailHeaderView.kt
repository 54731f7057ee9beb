/*
 * Renders the header of a bond quote detail screen: a bid/offer panel, a latest-price row and up
 * to two rows of info cells. Which of these appear, and what they hold, depends on tabType.
 * Callers set bondQuoteInfoResponse, marketInfoDetail and basicInfo, call updateTrends when a new
 * quote arrives, and then call updateTabView to redraw. updateTabView picks quotes through
 * BondQuoteSelector, shows the stored trend code for each side, and saves the shown prices as the
 * baseline that the next updateTrends compares against. Trend and baseline state lives in four
 * maps keyed by tab type, so each tab keeps its own history when the user switches tabs. A more
 * icon toggles an ExpandLayout and swaps its own image to match.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerDataManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondBasicInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteBasicInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteDetailInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view.ExpandLayout
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view.dark.DarkMarketDetailHeadListItemView
import com.ixbebex.ZHChat.utils.DateUtil
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware
import java.text.ParseException
import java.util.HashMap

/**
 * 债券行情详情页头部视图
 */
class BondMarketDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), ThemeAware {
    /**
     * View references are bound once in initViews from dark_market_detail_head_view. All are
     * nullable and are used through safe calls or null checks, so an id missing from the layout
     * just skips that cell.
     */
    private var quoteView: BondMarketQuoteDetailView? = null
    private var moreIcon: ImageView? = null
    private var expandLayout: ExpandLayout? = null
    private var optimalQuoteView: BondMarketQuoteOptimalDetailView? = null
    private var firstRowColumn1: DarkMarketDetailHeadListItemView? = null
    private var firstRowColumn2: DarkMarketDetailHeadListItemView? = null
    private var firstRowColumn3: DarkMarketDetailHeadListItemView? = null
    private var firstRowColumn4: DarkMarketDetailHeadListItemView? = null
    private var secondRow: View? = null
    private var secondRowColumn1: DarkMarketDetailHeadListItemView? = null
    private var secondRowColumn2: DarkMarketDetailHeadListItemView? = null
    private var secondRowColumn3: DarkMarketDetailHeadListItemView? = null
    private var secondRowColumn4: DarkMarketDetailHeadListItemView? = null

    // 当日时间，用于判断是否已到期
    private var currentTime: Long = 0

    /**
     * Chooses the branch in updateTabView. Tabs 1 and 3 use quoteView with two info rows; tabs 0
     * and 2 use optimalQuoteView with one row; any other value changes nothing. It is also the key
     * into the trend and last-price maps.
     */
    var tabType: Int = 0

    /**
     * Only its interbank and exchange cease numbers are read, by updateRestDayTip. A null value
     * hides the rest-day tip.
     */
    var basicInfo: BondBasicInfoResponse? = null
    /**
     * Feeds the valuation, remaining-term, due-date and subject/debt cells. Missing fields reach
     * the screen through formatValue or the fallbacks in setValuationInfo and formatDueDate.
     */
    var marketInfoDetail: BondQuoteDetailInfo? = null

    /**
     * quoteInfo is the list that both getQuoteInfo and updateTrends choose from; xbondInfo backs
     * tab 1 and bondInfo backs tab 3. It must be set before updateTrends and updateTabView, or
     * both work from a null list.
     */
    var bondQuoteInfoResponse: BondQuoteInfoResponse? = null

    /**
     * Stored by setOptions. When isDefaultState is true, every icon swap applies a fixed tint
     * instead of the plain resource.
     */
    var option: Options? = null

    // 价格趋势
    @Volatile
    private var bidTrends: HashMap<Int?, String?> = HashMap()

    /**
     * Trend codes per tab type, offer side, mirroring bidTrends: "1" means the price rose, "2"
     * means it fell, "3" means unchanged or not comparable.
     */
    @Volatile
    private var ofrTrends: HashMap<Int?, String?> = HashMap()

    /**
     * Baseline bid price per tab, written by updateTabView and by the reset path. It holds the
     * price only when the shown quote's bidQuoteType is "10", otherwise null; a null entry forces
     * trend "3" on the next update.
     */
    @Volatile
    private var lastBidPrices: HashMap<Int?, String?> = HashMap()

    /**
     * Offer-side baseline, with the same rule applied to ofrQuoteType and ofrPrice.
     */
    @Volatile
    private var lastOfrPrices: HashMap<Int?, String?> = HashMap()

    val parseHelper: BondBrokerDataManager = BondBrokerDataManager.getInstance()

    /**
     * Kotlin runs property initializers and init blocks in declaration order. So out, declared
     * below, is not yet assigned while initViews runs, and initViews must not use it.
     */
    init {
        initViews()
    }

    /**
     * Fade from 0.55 to full alpha that fadeInText attaches to the latest-price text after a
     * delayed refresh.
     */
    val out: Animation = AlphaAnimation(0.55f, 1f)

    /**
     * 更新价格趋势数据
     *
     * @param latestQuoteInfo 最新上报的报价信息
     * @param reset           是否重置趋势数据
     */
    fun updateTrends(latestQuoteInfo: BondQuoteInfo?, reset: Boolean = false) {
        // Reset sets every tab's trend on both sides to "3" and records the current type-"10"
        // prices as baselines. The first real update after a reset therefore has something to
        // compare against. It returns before any comparison is made.
        if (reset) {
            bidTrends[BondMarketDetailFragment.getXbondTabType()] = "3"
            ofrTrends[BondMarketDetailFragment.getXbondTabType()] = "3"
            bidTrends[BondMarketDetailFragment.getEconomicTabType()] = "3"
            ofrTrends[BondMarketDetailFragment.getEconomicTabType()] = "3"
            bidTrends[BondMarketDetailFragment.getSummaryTabType()] = "3"
            ofrTrends[BondMarketDetailFragment.getSummaryTabType()] = "3"
            bidTrends[BondMarketDetailFragment.getPreferredTabType()] = "3"
            ofrTrends[BondMarketDetailFragment.getPreferredTabType()] = "3"

            // 同步更新 last 价格
            val tabs = intArrayOf(
                BondMarketDetailFragment.getXbondTabType(),
                BondMarketDetailFragment.getEconomicTabType(),
                BondMarketDetailFragment.getSummaryTabType(),
                BondMarketDetailFragment.getPreferredTabType()
            )
            for (tab in tabs) {
                val bidQuote = getQuoteInfo(tab, true)
                lastBidPrices[tab] = if ("10" == bidQuote?.bidQuoteType) bidQuote?.bidPrice else null
                val ofrQuote = getQuoteInfo(tab, false)
                lastOfrPrices[tab] = if ("10" == ofrQuote?.ofrQuoteType) ofrQuote?.ofrPrice else null
            }
            return
        }

        // The "10" code array goes to selectQuoteByTypes to choose the quote being compared, while
        // baselines come from getQuoteInfo through selectQuote.
        val excludeQuoteCodes = arrayOf("10")
        val listBondQuote = bondQuoteInfoResponse?.quoteInfo

        // 更新买价趋势
        val bidTabs = intArrayOf(
            BondMarketDetailFragment.getXbondTabType(),
            BondMarketDetailFragment.getEconomicTabType(),
            BondMarketDetailFragment.getSummaryTabType(),
            BondMarketDetailFragment.getPreferredTabType()
        )
        // A tab gets "3" in three cases: the latest bid quote is not type "10" (a null
        // latestQuoteInfo included), the selected price is empty once dashes are removed, or no
        // baseline exists. Example: baseline "2.10" and selected "2.15" give "1". A selected quote
        // with a null price goes on to comparePriceTrend, which also returns "3".
        for (tab in bidTabs) {
            val selectedQuote = BondQuoteSelector.selectQuoteByTypes(
                tab, true, listBondQuote, excludeQuoteCodes
            )
            val selectedBidPrice = selectedQuote?.bidPrice
            val safeSelectedBidPrice = selectedBidPrice?.replace("-", "")

            // 仅在最新报价类型为 10、选出的价格不为空且存在上次价格时比较趋势
            if ("10" != latestQuoteInfo?.bidQuoteType || safeSelectedBidPrice != null && safeSelectedBidPrice.isEmpty() || lastBidPrices[tab] == null) {
                bidTrends[tab] = "3"
            } else {
                val selectedBid = comparePriceTrend(selectedQuote?.bidPrice, lastBidPrices[tab])
                bidTrends[tab] = selectedBid
            }
        }

        // 更新卖价趋势
        for (tab in bidTabs) {
            // The offer pass reuses bidTabs and the same rules, reading ofrQuoteType, ofrPrice and
            // lastOfrPrices.
            val selectedQuote = BondQuoteSelector.selectQuoteByTypes(
                tab, false, listBondQuote, excludeQuoteCodes
            )
            val selectedOfrPrice = selectedQuote?.ofrPrice
            val safeSelectedOfrPrice = selectedOfrPrice?.replace("-", "")

            if ("10" != latestQuoteInfo?.ofrQuoteType || safeSelectedOfrPrice != null && safeSelectedOfrPrice.isEmpty() || lastOfrPrices[tab] == null) {
                ofrTrends[tab] = "3"
            } else {
                val selectedOfr = comparePriceTrend(selectedQuote?.ofrPrice, lastOfrPrices[tab])
                ofrTrends[tab] = selectedOfr
            }
        }
    }

    /**
     * Removes every "-" from both strings, then compares them as floats. It returns "1" when the
     * new price is larger, "2" when smaller, and "3" when they are equal or either side is null or
     * empty after stripping. Example: "-1.25" against "1.20" becomes 1.25 against 1.20, a
     * difference of 0.05, so "1". A non-numeric remainder makes toFloat throw
     * NumberFormatException.
     */
    private fun comparePriceTrend(newPriceStr: String?, oldPriceStr: String?): String {
        var trend = "3"
        val newPriceStr = newPriceStr?.replace("-", "")
        val oldPriceStr = oldPriceStr?.replace("-", "")
        if (newPriceStr != null && newPriceStr.isNotEmpty() && oldPriceStr != null && oldPriceStr.isNotEmpty()) {
            val newPrice = newPriceStr.toFloat()
            val oldPrice = oldPriceStr.toFloat()
            if (newPrice - oldPrice != 0f) {
                trend = if (newPrice - oldPrice > 0) "1" else "2"
            }
        }
        return trend
    }

    /**
     * 根据当前标签类型刷新头部视图
     */
    fun updateTabView(isReset: Boolean = false, isRefresh: Boolean = false) {
        // The trend maps start empty, so the first draw seeds them through the reset path. Later
        // calls keep whatever updateTrends stored.
        if (bidTrends.isEmpty()) {
            updateTrends(null, true)
        }
        when (tabType) {
            1, 3 -> {
                quoteView?.visibility = VISIBLE
                optimalQuoteView?.visibility = GONE

                // Tab 1 reads the xbondInfo block and tab 3 the bondInfo block; the chosen block
                // feeds the latest price and the second row.
                val xbondInfo: BondQuoteBasicInfo? = if (tabType == 1) {
                    bondQuoteInfoResponse?.xbondInfo
                } else {
                    bondQuoteInfoResponse?.bondInfo
                }

                if (tabType == 1) {
                    updateLatestPrice(
                        xbondInfo?.latestQuotePrice,
                        xbondInfo?.priceChange,
                        xbondInfo?.priceChangeFlag,
                        isRefresh
                    )
                    // Bid and offer quotes for this tab come from getQuoteInfo. After each is
                    // drawn, its price becomes the next baseline when its type is "10". The speed
                    // label comes from the bid quote only. setMarketUptime first receives the bid
                    // quoteTime and is then overwritten with the later of the two update times.
                    val bidQuote = getQuoteInfo(tabType, true)
                    val bidTime = bidQuote?.updateTime
                    quoteView?.setMarketUptime(bidQuote?.quoteTime)
                    setSpeed(bidQuote?.bidStlmntSpdNm)

                    quoteView?.setBid(bidQuote?.bidPrice, bidQuote?.bidQuoteType, bidTrends[tabType])
                    quoteView?.setBidVolume(
                        formatValue(bidQuote?.bidVol),
                        formatValue(getSourceName(bidQuote?.quoteSource))
                    )
                    lastBidPrices[tabType] = if ("10" == bidQuote?.bidQuoteType) bidQuote?.bidPrice else null

                    val ofrQuote = getQuoteInfo(tabType, false)
                    val ofrTime = ofrQuote?.updateTime
                    quoteView?.setOfr(ofrQuote?.ofrPrice, ofrQuote?.ofrQuoteType, ofrTrends[tabType])
                    quoteView?.setOfrVolume(
                        formatValue(ofrQuote?.ofrVol),
                        formatValue(getSourceName(ofrQuote?.quoteSource))
                    )
                    lastOfrPrices[tabType] = if ("10" == ofrQuote?.ofrQuoteType) ofrQuote?.ofrPrice else null

                    quoteView?.setMarketUptime(maxTime(bidTime, ofrTime))
                } else if (tabType == 3) {
                    // Tab 3 shows plain bid/offer labels at 12dp, with no settlement speed.
                    quoteView?.setBidOfrDesc("报买价", "报卖价")
                    quoteView?.mTvBidDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    quoteView?.mTvOfrDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

                    // 根据当前组织是否是特殊组织，判断显示情况
                    val instance = BondQuoteManager.getInstance()
                    // For a special organization, every price, volume and source is blanked with
                    // trend "3". No baselines are written, so the stored baselines keep their
                    // earlier values.
                    if (instance.isSpecialOrganization) {
                        updateLatestPrice("", "", "3", false)

                        quoteView?.setBid("", "", "3")
                        quoteView?.setBidVolume(formatValue(""), formatValue(""))

                        quoteView?.setOfr("", "", "3")
                        quoteView?.setOfrVolume(formatValue(""), formatValue(""))
                    } else {
                        updateLatestPrice(
                            xbondInfo?.latestQuotePrice,
                            xbondInfo?.priceChange,
                            xbondInfo?.priceChangeFlag,
                            isRefresh
                        )

                        val bidQuote = getQuoteInfo(tabType, true)
                        val bidTime = bidQuote?.updateTime
                        quoteView?.setBid(bidQuote?.bidPrice, bidQuote?.bidQuoteType, bidTrends[tabType])
                        quoteView?.setBidVolume(
                            formatValue(bidQuote?.bidVol),
                            formatValue(getSourceName(bidQuote?.quoteSource))
                        )
                        lastBidPrices[tabType] = if ("10" == bidQuote?.bidQuoteType) bidQuote?.bidPrice else null

                        val ofrQuote = getQuoteInfo(tabType, false)
                        val ofrTime = ofrQuote?.updateTime
                        quoteView?.setOfr(ofrQuote?.ofrPrice, ofrQuote?.ofrQuoteType, ofrTrends[tabType])
                        quoteView?.setOfrVolume(
                            formatValue(ofrQuote?.ofrVol),
                            formatValue(getSourceName(ofrQuote?.quoteSource))
                        )
                        lastOfrPrices[tabType] = if ("10" == ofrQuote?.ofrQuoteType) ofrQuote?.ofrPrice else null

                        quoteView?.setMarketUptime(maxTime(bidTime, ofrTime))
                    }
                }

                quoteView?.mLatestPriceParent?.visibility = VISIBLE

                // 第一排
                if (tabType == 1) {
                    // Tab 1 shows cumulative volume with 亿 appended, so "12.5" becomes "12.5亿". An
                    // empty or null volume stays "" and formatValue renders it.
                    var volumn: String? = ""
                    val creditRemarks = xbondInfo?.tradeVolume
                    if (!TextUtils.isEmpty(creditRemarks)) {
                        volumn = creditRemarks + "亿"
                    }
                    firstRowColumn1?.setInfo("累计成交量", formatValue(volumn), "")
                } else if (tabType == 3) {
                    firstRowColumn1?.setInfo(
                        "累计成交笔数", formatValue(
                            xbondInfo?.dealNumber
                        ), ""
                    )
                }
                // Column 2 holds the valuation here. Its top area is cleared so that a rest-day
                // tip inflated there by tabs 0 or 2 does not linger.
                setValuationInfo(firstRowColumn2)
                firstRowColumn2?.topContent?.removeAllViews()
                firstRowColumn3?.setInfo(
                    "待偿期",
                    formatDueDate(marketInfoDetail?.ttm, marketInfoDetail?.duePymntDt)
                )
                // The rest-day tip sits above the due-date cell: column 3 in these tabs, column 2
                // in tabs 0 and 2.
                updateRestDayTip(firstRowColumn3, null)
                // Tabs 0 and 2 hide column 4, so it has to be made visible again here.
                firstRowColumn4?.visibility = VISIBLE
                firstRowColumn4?.setInfo(
                    "主体/债项",
                    formatValue(marketInfoDetail?.getSubjectDebt())
                )

                // 第二排
                secondRow?.visibility = VISIBLE
                // Only tabs 1 and 3 show the second row and the more icon that expands it.
                moreIcon?.visibility = VISIBLE
                // 昨收 今开 最高 最低
                secondRowColumn1?.setInfo("昨收", formatValue(xbondInfo?.getYesterdayClosingPrice()))
                secondRowColumn2?.setInfo("今开", formatValue(xbondInfo?.todayOpeningPrice))
                secondRowColumn3?.setInfo("最高", formatValue(xbondInfo?.highestPrice))
                secondRowColumn4?.setInfo("最低", formatValue(xbondInfo?.lowestPrice))
            }

            // Tab 2 uses optimalQuoteView with plain labels and a single info row. Column 3 is
            // cleared of any rest-day tip left by tabs 1 and 3, where the due date sat in that
            // column.
            2 -> {
                quoteView?.visibility = GONE
                optimalQuoteView?.visibility = VISIBLE
                optimalQuoteView?.setBidOfrDesc("报买价", "报卖价")
                optimalQuoteView?.mTvBidDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                optimalQuoteView?.mTvOfrDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                val bidQuote = getQuoteInfo(tabType, true)
                val bidTime = bidQuote?.updateTime
                optimalQuoteView?.setBid(bidQuote?.bidPrice, bidQuote?.bidQuoteType, bidTrends[tabType])
                optimalQuoteView?.setBidVolume(
                    formatValue(bidQuote?.bidVol),
                    formatValue(getSourceName(bidQuote?.quoteSource))
                )
                lastBidPrices[tabType] = if ("10" == bidQuote?.bidQuoteType) bidQuote?.bidPrice else null
                val ofrQuote = getQuoteInfo(tabType, false)
                val ofrTime = ofrQuote?.updateTime
                optimalQuoteView?.setOfr(ofrQuote?.ofrPrice, ofrQuote?.ofrQuoteType, ofrTrends[tabType])
                optimalQuoteView?.setOfrVolume(
                    formatValue(ofrQuote?.ofrVol),
                    formatValue(getSourceName(ofrQuote?.quoteSource))
                )
                lastOfrPrices[tabType] = if ("10" == ofrQuote?.ofrQuoteType) ofrQuote?.ofrPrice else null
                optimalQuoteView?.setMarketUptime(maxTime(bidTime, ofrTime))

                // 第一排
                setValuationInfo(firstRowColumn1)
                firstRowColumn2?.setInfo(
                    "待偿期",
                    formatDueDate(marketInfoDetail?.ttm, marketInfoDetail?.duePymntDt),
                    ""
                )
                updateRestDayTip(firstRowColumn2, null)
                firstRowColumn3?.setInfo(
                    "主体/债项",
                    formatValue(marketInfoDetail?.getSubjectDebt())
                )
                firstRowColumn3?.topContent?.removeAllViews()
                firstRowColumn4?.visibility = GONE

                // 第二排
                secondRow?.visibility = GONE
                moreIcon?.visibility = GONE
            }

            0 -> {
                quoteView?.visibility = GONE
                optimalQuoteView?.visibility = VISIBLE

                optimalQuoteView?.setBidOfrDesc("报买价", "报卖价", 12)
                val bidQuote = getQuoteInfo(tabType, true)
                val bidTime = bidQuote?.updateTime
                var infoType = bidQuote?.quoteSource
                // When a quote's source is "12", its label gets a settlement suffix:
                // bidStlmntSpdNm "1" gives "报买价 T+0", and any other value gives "报买价 T+1". Other
                // sources show the plain label. The offer label below follows the same rule using
                // ofrStlmntSpdNm.
                if (infoType == "12") {
                    var t = "T+1"
                    if ("1" == bidQuote?.bidStlmntSpdNm) {
                        t = "T+0"
                    }
                    optimalQuoteView?.mTvBidDesc?.text = String.format("报买价 %s", t)
                } else {
                    optimalQuoteView?.mTvBidDesc?.text = "报买价"
                }
                optimalQuoteView?.setBid(bidQuote?.bidPrice, bidQuote?.bidQuoteType, bidTrends[tabType])
                optimalQuoteView?.setBidVolume(
                    formatValue(bidQuote?.bidVol), formatValue(
                        getSourceName(bidQuote?.quoteSource)
                    )
                )
                lastBidPrices[tabType] = if ("10" == bidQuote?.bidQuoteType) bidQuote?.bidPrice else null
                val ofrQuote = getQuoteInfo(tabType, false)
                val ofrTime = ofrQuote?.updateTime
                infoType = ofrQuote?.quoteSource
                if (infoType == "12") {
                    var t = "T+1"
                    if ("1" == ofrQuote?.ofrStlmntSpdNm) {
                        t = "T+0"
                    }
                    optimalQuoteView?.mTvOfrDesc?.text = String.format("报卖价 %s", t)
                } else {
                    optimalQuoteView?.mTvOfrDesc?.text = "报卖价"
                }
                optimalQuoteView?.setOfr(ofrQuote?.ofrPrice, ofrQuote?.ofrQuoteType, ofrTrends[tabType])
                optimalQuoteView?.setOfrVolume(
                    formatValue(ofrQuote?.ofrVol),
                    formatValue(getSourceName(ofrQuote?.quoteSource))
                )
                lastOfrPrices[tabType] = if ("10" == ofrQuote?.ofrQuoteType) ofrQuote?.ofrPrice else null
                optimalQuoteView?.setMarketUptime(maxTime(bidTime, ofrTime))

                // 第一排
                setValuationInfo(firstRowColumn1)
                firstRowColumn2?.setInfo(
                    "待偿期",
                    formatDueDate(marketInfoDetail?.ttm, marketInfoDetail?.duePymntDt),
                    ""
                )
                updateRestDayTip(firstRowColumn2, null)
                firstRowColumn3?.setInfo("主体/债项", formatValue(marketInfoDetail?.getSubjectDebt()), "")
                firstRowColumn3?.topContent?.removeAllViews()
                firstRowColumn4?.visibility = GONE

                // 第二排
                secondRow?.visibility = GONE
                moreIcon?.visibility = GONE
            }
        }
    }

    /**
     * Only stores the options. An icon tint change shows up the next time an icon is set.
     */
    override fun setOptions(options: Options?) {
        option = options
    }

    /**
     * Returns early when quoteView is absent. Speed "1" yields T+0; any other value, null
     * included, yields T+1. The speed is shown on a second line under both labels.
     */
    fun setSpeed(speed: String?) {
        if (quoteView == null) return
        var speeds = "T+1"
        if ("1" == speed) {
            speeds = "T+0"
        }
        quoteView?.setBidOfrDesc(String.format("报买价\n%s", speeds), String.format("报卖价\n%s", speeds))
        quoteView?.mTvBidDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        quoteView?.mTvOfrDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    /**
     * Passes the current quote list, which is null when no response has been set, to
     * BondQuoteSelector.selectQuote for this tab and side.
     */
    private fun getQuoteInfo(tabType: Int, isBid: Boolean): BondQuoteInfo? {
        val quoteInfos = bondQuoteInfoResponse?.quoteInfo
        return BondQuoteSelector.selectQuote(tabType, isBid, quoteInfos)
    }

    /**
     * All cell text goes through displayOrDash, so empty and null values share one placeholder
     * decided there.
     */
    private fun formatValue(value: String?): String {
        return BondQuoteManager.getInstance().displayOrDash(value)
    }

    /**
     * Null counts as 0: maxTime(null, 5) is 5, and two nulls give 0.
     */
    fun maxTime(time1: Long?, time2: Long?): Long {
        return maxOf(time1 ?: 0L, time2 ?: 0L)
    }

    /**
     * Inflates the layout with this view as parent and attachToRoot true, binds the views,
     * registers with SkinUtils and wires the more icon. It captures currentTime only here, so a
     * header kept past the day it was built keeps comparing due dates against that day.
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.dark_market_detail_head_view, this, true)
        quoteView = findViewById(R.id.quote_view)
        moreIcon = findViewById(R.id.iv_more)
        expandLayout = findViewById(R.id.expandLayout)
        optimalQuoteView = findViewById(R.id.optimal_quote_view)
        firstRowColumn1 = findViewById(R.id.first_row_column1)
        firstRowColumn2 = findViewById(R.id.first_row_column2)
        firstRowColumn3 = findViewById(R.id.first_row_column3)
        firstRowColumn4 = findViewById(R.id.first_row_column4)
        secondRow = findViewById(R.id.second_row)
        secondRowColumn1 = findViewById(R.id.second_row_column1)
        secondRowColumn2 = findViewById(R.id.second_row_column2)
        secondRowColumn3 = findViewById(R.id.second_row_column3)
        secondRowColumn4 = findViewById(R.id.second_row_column4)
        SkinUtils.skinThemeAware(context, this)

        // The icon shows the state the layout moves to. From collapsed, it toggles and shows the
        // collapse icon; from expanded, it toggles and shows the expand icon. Without an
        // expandLayout, only the expand icon is set.
        moreIcon?.setOnClickListener {
            if (expandLayout != null) {
                if (!expandLayout!!.isExpanded) {
                    updateCollapseIcon()
                } else {
                    updateExpandIcon()
                }
            } else {
                updateExpandIcon()
            }
        }
        // option is read during construction; if it has not been set by then, the untinted icon is
        // used.
        if (option?.isDefaultState == true) {
            moreIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_dark_market_expand),
                    Color.parseColor("#0089CE")
                )
            )
        } else {
            moreIcon?.setImageResource(R.mipmap.icon_dark_market_expand)
        }

        val currTime = DateUtil.getDateByDay()
        currentTime = currTime.time
        // Every new header starts on tab 0 with both quote panels open.
        tabType = 0
        quoteView?.setOpenState(true)
        optimalQuoteView?.setOpenState(true)
    }

    /**
     * Toggles the layout and shows the expand icon; the click handler calls it when the layout is
     * open.
     */
    private fun updateExpandIcon() {
        expandLayout?.toggle()
        if (option?.isDefaultState == true) {
            moreIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_dark_market_expand),
                    Color.parseColor("#0089CE")
                )
            )
        } else {
            moreIcon?.setImageResource(R.mipmap.icon_dark_market_expand)
        }
    }

    /**
     * Collapses the layout without animation and restores the expand icon, whatever the current
     * state.
     */
    fun resetExpandIcon() {
        expandLayout?.collapseImmediately()
        if (option?.isDefaultState == true) {
            moreIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_dark_market_expand),
                    Color.parseColor("#0089CE")
                )
            )
        } else {
            moreIcon?.setImageResource(R.mipmap.icon_dark_market_expand)
        }
    }

    /**
     * Toggles the layout and shows the collapse icon; the click handler calls it when the layout
     * is closed.
     */
    private fun updateCollapseIcon() {
        expandLayout?.toggle()
        if (option?.isDefaultState == true) {
            moreIcon?.setImageDrawable(
                DrawableUtils.tintDrawable(
                    context,
                    ContextCompat.getDrawable(context, R.mipmap.icon_dark_market_collapse),
                    Color.parseColor("#0089CE")
                )
            )
        } else {
            moreIcon?.setImageResource(R.mipmap.icon_dark_market_collapse)
        }
    }

    /**
     * Attaches the shared out animation to the text view and starts it. Null views are ignored.
     */
    private fun fadeInText(textView: TextView?) {
        if (textView == null) {
            return
        }
        textView.animation = out
        out.start()
    }

    /**
     * 更新最新价
     *
     * @param latestPrice      最新价
     * @param latestPriceDown  涨跌
     * @param latestDownFlag   涨跌标识
     * @param isUpdateLatest   是否延时并以动画刷新
     */
    private fun updateLatestPrice(
        latestPrice: String?,
        latestPriceDown: String?,
        latestDownFlag: String?,
        isUpdateLatest: Boolean
    ) {
        // Only "1" and "2" pass through; any other flag, null included, becomes "3".
        var flag = "3"
        if ("1" == latestDownFlag) {
            flag = "1"
        } else if ("2" == latestDownFlag) {
            flag = "2"
        }

        quoteView?.mLatestPriceParent?.visibility = VISIBLE
        // With isUpdateLatest, the price and change are blanked first, then refilled 300 ms later
        // through postDelayed on quoteView and faded in. The lambda looks up quoteView again when
        // it runs. Without the flag, both values are set at once.
        if (isUpdateLatest) {
            // 先置空，延时后再展示最新价
            quoteView?.setLatestPrice("", flag)
            quoteView?.setLatestDown("", flag, false)
            quoteView?.setLatestUp(" ", "3", false)

            if (isUpdateLatest) {
                quoteView?.postDelayed({
                    quoteView?.setLatestPrice(latestPrice, flag)
                    quoteView?.setLatestDown(latestPriceDown, flag, true)
                    fadeInText(quoteView?.mTvLatestPrice)
                }, 300)
            }
        } else {
            quoteView?.setLatestPrice(latestPrice, flag)
            quoteView?.setLatestUp(" ", "3", false)
            quoteView?.setLatestDown(latestPriceDown, flag, true)
        }
    }

    /**
     * 估值信息，中证估值优先取行权收益率
     */
    private fun setValuationInfo(firstRowColumn2: DarkMarketDetailHeadListItemView?) {
        // The parameter name is only a label. Tabs 0 and 2 pass column 1, and tabs 1 and 3 pass
        // column 2.
        if (firstRowColumn2 == null) {
            return
        }

        // txnMkt chooses the valuation source. "1" shows CFETS values, adding "(行权)" after the
        // yield when valuationType is "2". "3", "4" and "7" show the other valuation, preferring
        // exercise figures. Any other value, or null, shows CFETS without a suffix. Example:
        // valuationYield "2.35" with type "2" gives "2.35%(行权)".
        if (marketInfoDetail?.txnMkt != null) {
            when (marketInfoDetail?.txnMkt) {
                "1" -> {
                    // CFETS估值
                    var cleanPrice: String? = ""
                    var yieldToMaturity = ""
                    val valuationType = marketInfoDetail?.valuationType
                    var units = ""
                    if ("2" == valuationType) {
                        units = "(行权)"
                    }
                    cleanPrice = marketInfoDetail?.valuationNetPrice
                    // 收益率
                    if (!TextUtils.isEmpty(marketInfoDetail?.valuationYield)) {
                        yieldToMaturity = marketInfoDetail?.valuationYield + "%" + units
                    }
                    firstRowColumn2.setInfo(
                        "CFETS估值",
                        formatValue(cleanPrice), formatValue(yieldToMaturity)
                    )
                }

                "3", "4", "7" -> {
                    var cleanPrice: String?
                    var yieldToMaturity: String?
                    var units = "(行权)"
                    // The exercise yield wins when present: "2.5" gives "2.5%(行权)" alongside
                    // exerciseCleanPrice. Otherwise the maturity yield and price are used with no
                    // suffix, so "2.3" gives "2.3%". An empty maturity yield leaves "" for
                    // formatValue.
                    if (!TextUtils.isEmpty(marketInfoDetail?.exerciseYield)) { // 尝试取行权
                        yieldToMaturity = marketInfoDetail?.exerciseYield
                        cleanPrice = marketInfoDetail?.exerciseCleanPrice
                        if (TextUtils.isEmpty(yieldToMaturity)) {
                            units = ""
                        }
                    } else { // 使用到期
                        yieldToMaturity = marketInfoDetail?.maturityYield
                        cleanPrice = marketInfoDetail?.maturityCleanPrice
                        units = ""
                    }
                    if (!TextUtils.isEmpty(yieldToMaturity)) {
                        yieldToMaturity = yieldToMaturity + "%" + units
                    } else {
                        yieldToMaturity = ""
                    }
                    firstRowColumn2.setInfo(
                        "中证估值",
                        formatValue(cleanPrice), formatValue(yieldToMaturity)
                    )
                }

                else -> {
                    var cleanPrice: String? = ""
                    var yieldToMaturity: String? = ""

                    // 收益率
                    if (!TextUtils.isEmpty(marketInfoDetail?.valuationYield)) {
                        yieldToMaturity = marketInfoDetail?.valuationYield + "%"
                    }
                    cleanPrice = marketInfoDetail?.valuationNetPrice
                    firstRowColumn2.setInfo(
                        "CFETS估值",
                        formatValue(cleanPrice), formatValue(yieldToMaturity)
                    )
                }
            }
        } else {
            var cleanPrice: String? = ""
            var yieldToMaturity = ""
            // 收益率
            if (!TextUtils.isEmpty(marketInfoDetail?.valuationYield)) {
                yieldToMaturity = marketInfoDetail?.valuationYield + "%"
            }
            cleanPrice = marketInfoDetail?.valuationNetPrice
            firstRowColumn2.setInfo(
                "CFETS估值",
                formatValue(cleanPrice), formatValue(yieldToMaturity)
            )
        }
    }

    /**
     * 待偿期如果已到期，进来就要展示“已到期”
     */
    private fun formatDueDate(ttm: String?, dueDate: String?): String? {
        // A due date before currentTime returns the expired label instead of ttm. A due date equal
        // to currentTime, a parsed time that is not positive, or a ParseException falls back to
        // formatValue(ttm). The date pattern comes from DateUtil.sequenceFormat5.
        if (!TextUtils.isEmpty(dueDate)) {
            try {
                val SDF = DateUtil.sequenceFormat5
                val d = SDF.parse(dueDate)
                val dateTime = d.time
                if (dateTime > 0 && currentTime - dateTime > 0) {
                    return "已到期"
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return formatValue(ttm)
    }

    /**
     * Maps a quote source code to its display name. Unknown codes and null give "", which
     * formatValue then shows as its placeholder.
     */
    fun getSourceName(sourceType: String?): String {
        when (sourceType) {
            "1" -> return "国际"
            "3" -> return "平安"
            "6" -> return "国利"
            "7" -> return "中诚"
            "8" -> return "信唐"
            "9" -> return "上田"
            "12" -> return "X-Bond"
            "13" -> return "中信证券"
            "14" -> return "东方证券"
            "15" -> return "中金公司"
            "16" -> return "平安银行"
            "17" -> return "华泰证券"
            "18" -> return "国泰君安"
            "19" -> return "民生证券"
            "20" -> return "浙商银行"
            else -> return ""
        }
    }

    /**
     * 更新假期提醒
     *
     */
    private fun updateRestDayTip(restDayView: DarkMarketDetailHeadListItemView?, topView: View?) {
        if (context == null) {
            return
        }

        val interbankCeaseNumber: String? = basicInfo?.interbankCeaseNumber
        val exchangeCeaseNumber: String? = basicInfo?.exchangeCeaseNumber

        val topContent = restDayView?.topContent
        // The tip layout is inflated only into an empty topContent, so repeated redraws reuse the
        // existing one. updateTabView clears the other columns so the tip does not stay on a cell
        // that no longer shows the due date.
        if (topContent != null && topContent.childCount == 0) {
            topContent.addView(
                LayoutInflater.from(getContext()).inflate(R.layout.item_bond_rest_day_layout, null)
            )
        }

        val restRoot = topContent?.findViewById<View>(R.id.rest_parent)
        val restTip = topContent?.findViewById<View>(R.id.rest_tip)
        val restDay = topContent?.findViewById<TextView>(R.id.rest_day)
        val hasInterbank = !TextUtils.isEmpty(interbankCeaseNumber)
        val hasExchange = !TextUtils.isEmpty(exchangeCeaseNumber)
        // Interbank takes priority for both styling and text; an exchange number alone gets the
        // exchange styling. When both exist and differ, the text is "interbank/exchange", so "3"
        // and "5" give "3/5"; equal values are shown once. With neither, the tip is hidden.
        if (hasInterbank || hasExchange) {
            if (hasInterbank) { // 银行间
                restRoot?.visibility = VISIBLE
                restRoot?.setBackgroundResource(R.drawable.bg_stroke_1fa9e8_r2)
                restTip?.setBackgroundColor(context.resources.getColor(R.color.color_1FA9E8))
                restDay?.setTextColor(context.resources.getColor(R.color.color_1FA9E8))
                if (hasExchange && interbankCeaseNumber != exchangeCeaseNumber) {
                    restDay?.text = String.format("%s/%s", interbankCeaseNumber, exchangeCeaseNumber)
                } else {
                    restDay?.text = interbankCeaseNumber
                }
            } else { // 交易所
                restRoot?.visibility = VISIBLE
                restRoot?.setBackgroundResource(R.drawable.bg_stroke_ec9515_r2)
                restTip?.setBackgroundColor(getContext().resources.getColor(R.color.color_EC9515))
                restDay?.setTextColor(getContext().resources.getColor(R.color.color_EC9515))
                restDay?.text = exchangeCeaseNumber
            }
        } else {
            // 隐藏提示
            restRoot?.visibility = GONE
        }
    }

    /**
     * Empty, so theme changes are not reapplied here. The icon tint follows option only when an
     * icon is set.
     */
    override fun attachThemeStyle() {
    }
}
