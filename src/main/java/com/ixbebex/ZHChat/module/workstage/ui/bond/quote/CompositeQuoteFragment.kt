/*
 * Shows a single bond's live quote header (name or code, term, latest price, basis-point change,
 * today's deal count, a cease-trading badge) above a two-page pager holding a deal-list child and
 * a trend-chart child. The bean and tab type arrive through fragment arguments, are read in
 * onViewCreated, and the bean is then updated in place by onQuoteInfoUpdated and
 * onMarketDealUpdated, each of which redraws the header through refreshQuoteInfo. Trend and deal
 * pushes are forwarded to the child fragments only once those children are added.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.quote

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondQuoteInfoResponse
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.kotlin.SpannableStringUtil
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class CompositeQuoteFragment : WorkStageFragment2<BondQuoteView, BondQuotePresenter>() {

    /**
     * Packs the bean and tab type into the arguments Bundle so they can be read back in
     * onViewCreated; a null bean is stored as is and later falls back to dashes and a zero deal
     * count.
     */
    class Factory {
        fun newInstance(bean: CompositeScreenBean?, tabType: Int): WorkStageFragment2<*, *> {
            return CompositeQuoteFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("bean", bean)
                    putInt("tabType", tabType)
                }
            }
        }
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    private var bean: CompositeScreenBean? = null
    private var tabType: Int = 0
    /**
     * Children created in setupTabs; they stay null until then, so the update methods below skip
     * forwarding before the tabs exist.
     */
    private var trendFragment: BondTrendChartFragment? = null
    private var dealFragment: BondDealVolTodayFragment? = null
    private var bondNameView: TextView? = null
    private var termView: TextView? = null
    private var priceView: TextView? = null
    private var bpView: TextView? = null
    private var dealCountView: TextView? = null
    private var radioGroup: RadioGroup? = null
    private var viewPager: ViewPager? = null
    private var dealRadio: RadioButton? = null
    private var trendRadio: RadioButton? = null
    private var restParent: View? = null
    private var restTip: View? = null
    private var restDay: TextView? = null

    /**
     * Page order follows the radio group's child order, because the listener switches the pager to
     * the index of the checked child.
     */
    private fun setupTabs() {
        val adapter = TabPagerAdapter2(activity, childFragmentManager, viewPager)
        val fragments = childFragmentManager.fragments
        val dealFragment = BondDealVolTodayFragment.newInstance()
            .also { this.dealFragment = it }
        val trendFragment = BondTrendChartFragment.newInstance(bean)
            .also { this.trendFragment = it }
        adapter.addFragments(dealFragment, trendFragment)
        // Keeps every page retained instead of destroyed when off-screen, so both children can
        // keep receiving pushed updates.
        viewPager?.offscreenPageLimit = adapter.count
        radioGroup?.setOnCheckedChangeListener { group, checkedId ->
            group?.let {
                // Walks all children, not only the checked one, so each button's selected state
                // and medium or light font are reset on every change.
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    if (child is RadioButton) {
                        val checked = checkedId == child.getId()
                        child.isSelected = checked
                        child.typeface = ResourcesCompat.getFont(activity!!, if (checked) R.font.source_hansanscn_medium else R.font.source_hansanscn_light)
                        // Only moves the pager when it is not already on that page, which avoids a
                        // redundant page change.
                        if (checked && (viewPager?.currentItem != i)) {
                            viewPager?.currentItem = i
                        }
                    }
                }
            }
        }
        // Checking the deal button fires the listener above, which styles the buttons and selects
        // the matching page.
        dealRadio?.let {
            radioGroup?.check(it.getId())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.composite_screen_detail_quote_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            bean = it.getSerializable("bean") as CompositeScreenBean?
            tabType = it.getInt("tabType", 0)
        }

        // The code view is stored as bondNameView, which shows either the code or the short name
        // depending on the tab type.
        val titleView = findView<View>(R.id.detail_bond_title) as TextView?
        val bondCodeView = findView<View>(R.id.detail_bond_code) as TextView?
        this.bondNameView = bondCodeView
        termView = findView<View>(R.id.detail_bond_term) as TextView?
        priceView = findView<View>(R.id.detail_bond_price) as TextView?
        bpView = findView<View>(R.id.detail_bond_bp) as TextView?
        dealCountView = findView<View>(R.id.detail_bond_deal_count) as TextView?
        radioGroup = findView<View>(R.id.market_radio_group) as RadioGroup?
        viewPager = findView<View>(R.id.view_pager) as ViewPager?
        val detailDeal = findView<View>(R.id.composite_screen_detail_deal) as TextView?
        dealRadio = findView<View>(R.id.quote_deal) as RadioButton?
        trendRadio = findView<View>(R.id.quote_trend) as RadioButton?
        restParent = findView(R.id.rest_parent)
        restTip = findView(R.id.rest_tip)
        restDay = findView<View>(R.id.rest_day) as TextView?
        SkinUtils.skinBaseActivity(this)
        // The header is drawn once here from the argument bean; the tab children are created
        // afterwards.
        refreshQuoteInfo()
        setupTabs()
    }



    /**
     * Ignores the push entirely unless the deal child is attached, so the bean is not updated
     * before then either; otherwise copies the four quote fields into the shared bean, redraws the
     * header and hands the deal list to the child.
     */
    fun onQuoteInfoUpdated(bondQuoteInfoResponse: BondQuoteInfoResponse) {
        val dealFragment = this.dealFragment
        if (dealFragment != null && dealFragment.isAdded) {
            val quoteInfo = bondQuoteInfoResponse.bondInfo
            bean?.let{
                bean?.latestPrice = quoteInfo?.latestQuotePrice
                bean?.priceChange = quoteInfo?.priceChange
                bean?.priceChangeFlag = quoteInfo?.priceChangeFlag
                bean?.dealNm = quoteInfo?.dealNumber
            }
            refreshQuoteInfo()
            this.dealFragment?.loadDeals(bondQuoteInfoResponse.dealInfo)
        }
    }

    /**
     * Redraws every header view from the current bean. Because it can append a suffix to
     * priceChange on the bean itself, repeated calls must stay idempotent.
     */
    private fun refreshQuoteInfo() {
        // 显示活跃债券类型
        val bondTypeStr = when (tabType) {
            1 -> "活跃利率债"
            2 -> "活跃信用债"
            4 -> "活跃NCD"
            else -> ""
        }

        // 非地方债的活跃利率债显示代码，其余显示债券简称
        val title = "${bean?.lineName} ${bean?.columnName} $bondTypeStr"
        // Only tab type 1 whose combined title lacks the local-bond marker shows the code; a null
        // line or column name becomes the text "null" in the template and does not match the
        // marker.
        if (!title.contains("地方债") && tabType == 1) {
            bondNameView?.text = TextFormatUtils.formatOrDash(bean?.showCode)
        } else {
            bondNameView?.text = TextFormatUtils.formatOrDash(bean?.bondShortName)
        }

        termView?.text = bean?.prd

        // 处理dealNm为空或长度为0的情况
        val dealNm = if (bean == null) {
            "0"
        } else if (bean!!.dealNm == null || bean!!.dealNm!!.length <= 0) {
            "0"
        } else {
            bean?.dealNm
        }

        // 设置字体颜色：默认皮肤为深色字体，黑色模式为白色字体
        val normalColor = if (isDefaultSkin()) R.color.color_323435 else R.color.white
        // The fixed prefix is five characters long, so the digits occupy [5, 5 + length). For
        // example, a dealNm of "12" colors indices 5 to 7.
        val dealCountBuilder = StringBuilder("今日共成交")
        dealCountBuilder.append(dealNm)
        dealCountBuilder.append("笔")
        val dealCountText = SpannableStringUtil.buildSpannableText(dealCountBuilder.toString(), arrayOf<Array<Int>>(
            arrayOf<Int>(5, dealNm!!.length + 5)
        ), normalColor) // 数字部分用normalColor
        dealCountView?.text = dealCountText
        priceView?.text = bean?.latestPrice
        // Stripping "-" first means a value that is only a minus sign counts as empty and gets no
        // suffix.
        val bp: String? = bean?.priceChange?.replace("-", "")
        if (!TextUtils.isEmpty(bp)) {
            val priceChange: String? = bean?.priceChange
            // The contains check keeps the suffix from being doubled across refreshes. For
            // example, "-1.5" becomes "-1.5BP" once and then stays unchanged.
            if ((bean != null) && (priceChange != null) && !priceChange.contains("BP")) {
                bean?.priceChange= bean?.priceChange + "BP"
            }
        }
        bpView?.text = bean?.priceChange
        updateRestTip()

        // 按涨跌标志和红涨/绿涨设置着色
        val currentRiseDropSetting = RiseDropSetting.getStoredSetting()
        // Flag "1" and flag "2" use opposite colors, and the red-rise setting swaps which of the
        // two is red; any other flag, including null, uses the skin's neutral color.
        when(bean?.priceChangeFlag){
            "1" -> {
                // 红涨设置下用红色，否则用绿色
                val changeColor: Int = if (currentRiseDropSetting == RiseDropSetting.redRise) {
                    context!!.getResources().getColor(R.color.color_FE2F3E)
                } else {
                    context!!.getResources().getColor(R.color.color_34C451)
                }
                priceView?.setTextColor(changeColor)
                bpView?.setTextColor(changeColor)
            }
            "2" -> {
                // 红涨设置下用绿色，否则用红色
                val changeColor: Int = if (currentRiseDropSetting == RiseDropSetting.redRise) {
                    context!!.getResources().getColor(R.color.color_34C451)
                } else {
                    context!!.getResources().getColor(R.color.color_FE2F3E)
                }
                priceView?.setTextColor(changeColor)
                bpView?.setTextColor(changeColor)
            }
            else -> {
                // 默认：根据皮肤设置默认颜色
                if (isDefaultSkin()) {
                    // 默认皮肤：深灰色字体
                    priceView?.setTextColor(context!!.getResources().getColor(R.color.color_3C474C))
                    bpView?.setTextColor(context!!.getResources().getColor(R.color.color_3C474C))
                } else{
                    // 黑色模式：白色字体
                    priceView?.setTextColor(Color.WHITE)
                    bpView?.setTextColor(Color.WHITE)
                }
            }
        }
    }

    /**
     * Both tab buttons get a skin-specific background selector and text color state list; the
     * checked versus unchecked look comes from those selectors.
     */
    override fun attachThemeStyle() {
        super.attachThemeStyle()
        if (isDefaultSkin()) {
            dealRadio?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            trendRadio?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg_white)
            dealRadio?.setTextColor(this.getColorStateList2(R.color.color_c323435_n434e54))
            trendRadio?.setTextColor(this.getColorStateList2(R.color.color_c323435_n434e54))
        } else {
            dealRadio?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg2)
            trendRadio?.setBackgroundResource(R.drawable.selector_dark_history_tab_title_bg2)
            dealRadio?.setTextColor(this.getColorStateList2(R.color.color_cwhite_n6d728a))
            trendRadio?.setTextColor(this.getColorStateList2(R.color.color_cwhite_n6d728a))
        }
    }

    /**
     * Returns before touching any view when the fragment has no context, because the color lookups
     * below need one.
     */
    private fun updateRestTip() {
        if (getContext() == null) {
            return
        }
        val interbankCeaseNumber: String? = bean?.interbankCeaseNumber
        val exchangeCeaseNumber: String? = bean?.exchangeCeaseNumber
        var interbankEmpty = TextUtils.isEmpty(interbankCeaseNumber)
        var exchangeEmpty = TextUtils.isEmpty(exchangeCeaseNumber)
        // The badge is shown only when the exchange number is present: blue when both numbers
        // exist, orange when only the exchange one does. When only the interbank number exists,
        // the badge is hidden by the final branch.
        if (interbankEmpty && exchangeEmpty) {
            restParent?.setVisibility(View.GONE)
        } else if (!interbankEmpty && !exchangeEmpty) {
            // 两个都不为空
            restParent?.setVisibility(View.VISIBLE)
            restParent?.setBackgroundResource(R.drawable.bg_stroke_1fa9e8_r2)
            restTip?.setBackgroundColor(getContext()!!.getResources().getColor(R.color.color_1FA9E8))
            restDay?.setTextColor(getContext()!!.getResources().getColor(R.color.color_1FA9E8))
            // Equal numbers are shown once; for example, "3" and "5" show as "3/5".
            if (interbankCeaseNumber == exchangeCeaseNumber) {
                // 两个相等，只显示一个
                restDay?.setText(interbankCeaseNumber)
            } else {
                // 两个不相等，显示两个
                restDay?.setText(
                    String.format(
                        "%s/%s",
                        interbankCeaseNumber,
                        exchangeCeaseNumber
                    )
                )
            }
        } else if (!exchangeEmpty) {
            // 只有exchangeCeaseNumber不为空
            restParent?.setVisibility(View.VISIBLE)
            restParent?.setBackgroundResource(R.drawable.bg_stroke_ec9515_r2)
            restTip?.setBackgroundColor(getContext()!!.getResources().getColor(R.color.color_EC9515))
            restDay?.setTextColor(getContext()!!.getResources().getColor(R.color.color_EC9515))
            restDay?.setText(exchangeCeaseNumber)
        } else {
            restParent?.setVisibility(View.GONE)
        }
    }

    /**
     * Returns the live bean, so any change a caller makes shows up in the next refresh.
     */
    fun getBean(): CompositeScreenBean? {
        return this.bean
    }


    /**
     * Forwards only while the trend child is attached; otherwise the update is dropped rather than
     * queued.
     */
    fun updateTrend(bondQuoteInfos: MutableList<BondQuoteInfo>?, quoteInfo: BondQuoteInfo?) {
        trendFragment?.let {
            if (it.isAdded) {
                it.updateQuote(bondQuoteInfos, quoteInfo)
            }
        }
    }


    /**
     * Same attached-only rule as the trend, applied to a single appended deal.
     */
    fun updateDeal(dealInfo: BondDealInfo?) {
        dealFragment?.let {
            if (it.isAdded) {
                it.addDeal(dealInfo)
            }
        }
    }


    /**
     * Matches on showCode. With a null bean, the check passes only when the pushed code is also
     * null, and the assignments then do nothing.
     */
    fun onMarketDealUpdated(marketDealInfo: CompositeScreenBean) {
        // 检查是否是当前查询的债券
        if (marketDealInfo.showCode == bean?.showCode) {
            // 更新价格和涨跌信息
            bean?.latestPrice= marketDealInfo.latestPrice
            bean?.priceChange=marketDealInfo.priceChange
            bean?.priceChangeFlag=marketDealInfo.priceChangeFlag
            bean?.dealNm= marketDealInfo.dealNm
            // Redraws the header only; the deal and trend children are not touched by this push.
            refreshQuoteInfo()
        }
    }

}
