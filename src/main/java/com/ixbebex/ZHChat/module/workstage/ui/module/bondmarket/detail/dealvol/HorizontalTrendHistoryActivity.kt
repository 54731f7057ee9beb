/*
 * Shows a full-screen deal history chart limited to the last 30 or 90 days, with toggles for the
 * closing-price line and the K-line drawing. The deal list arrives through the companion's static
 * slot, which must be filled by setDealInfos before launch; the intent carries only the tab type.
 * onCreate installs the skin layout factory, then wires the radio group and check boxes so that
 * each change recolours its control and calls updateChartData. setupChart registers the chart with
 * an AxisNotifier, starts it on empty data, and in a posted step reverses the list once and draws
 * it. updateChartData filters deals by time and feeds the chart both the LabeledSeries models and
 * the close-price points.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.dealvol

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.graph.base.AxisNotifier
import com.ixbebex.ZHChat.graph.base.AxisProvider
import com.ixbebex.ZHChat.graph.base.ChartPoint
import com.ixbebex.ZHChat.graph.base.LabeledSeries
import com.ixbebex.ZHChat.graph.config.ChartFactory
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail.BondMarketDetailFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.HistoryClosingDealInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view.BondTrendHistoryKMixedLineGraph
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.skin.AppSkinResources
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware
import java.util.Calendar
import java.util.Collections

class HorizontalTrendHistoryActivity : AppCompatActivity(), SkinFactoryProvider, ThemeAware {
    companion object {
        /**
         * Hand-off slot for the deal list. The fragment fills it right before launch and onDestroy
         * clears it unless the screen is being recreated, so this screen only sees data set in between.
         */
        private var dealInfos: List<HistoryClosingDealInfo>? = null

        // True once the current list has been put in display order.
        private var dealInfosReversed = false

        /**
         * Returns the slot as it is, which is null once onDestroy has cleared it.
         */
        fun getDealInfos(): List<HistoryClosingDealInfo>? = dealInfos

        /**
         * Only the tab type goes into the intent, so setDealInfos must be called before this.
         */
        fun launch(context: Context?, tabType: Int) {
            val intent = Intent(context, HorizontalTrendHistoryActivity::class.java)
            intent.putExtra("tabType", tabType)
            context?.startActivity(intent)
        }

        /**
         * Resetting the flag makes setupChart reverse the new list once, whatever was done to the
         * previous one.
         */
        fun setDealInfos(dealInfos: MutableList<HistoryClosingDealInfo>?) {
            this@Companion.dealInfos = dealInfos
            dealInfosReversed = false
        }
    }

    private var chartView: BondTrendHistoryKMixedLineGraph? = null

    private var radioGroup: RadioGroup? = null
    private var monthButton: RadioButton? = null
    private var quarterButton: RadioButton? = null
    private var closePriceCheckBox: CheckBox? = null
    private var klineCheckBox: CheckBox? = null

    private var graphController: AxisNotifier? = null

    private var isNotDefaultTab: Boolean = false

    private var skinFactory: SkinLayoutFactory? = null
    private var options: Options? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        /**
         * 任何时候，用动态换皮的页面，都需要在super里面添加皮肤工厂
         */
        skinFactory = SkinLayoutFactory(delegate).apply {
            setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()))
        }
        // An inflater's factory2 can be set only once. It is set before super.onCreate, where
        // AppCompat would otherwise install its own.
        LayoutInflater.from(this).factory2 = (skinFactory)
        super.onCreate(savedInstanceState)
        SkinUtils.applyThemeById("5682d6a0b623a8a9")
        setContentView(R.layout.activity_market_detial_horizontal_history_chart)

        radioGroup = findViewById(R.id.radio_group)
        monthButton = findViewById(R.id.month_btn)
        quarterButton = findViewById(R.id.quarter_btn)
        closePriceCheckBox = findViewById(R.id.close_price_btn)
        klineCheckBox = findViewById(R.id.kline_btn)
        val outButton = findViewById<View>(R.id.iv_out)

        SkinUtils.skinThemeAware(this, this)

        // True when there is no intent or the tab is not the deal-count tab. It drives both
        // toMixedModel and isLineBar.
        isNotDefaultTab = intent == null || intent.getIntExtra("tabType", 0) != BondMarketDetailFragment.dealCountTabType

        chartView = findViewById(R.id.hcv_view)
        /**
         * （动）注册皮肤
         */
        SkinUtils.skinGraphView(chartView)

        outButton.setOnClickListener{
            onBackPressed()
        }

        // These colors are read from the current options each time the listeners below run. As in
        // attachThemeStyle, only a non-default state uses the dark pair (#21294F / #94AAB5); a null
        // options uses the light pair.
        fun selectedColor() = if(options?.isDefaultState() == false) Color.parseColor("#21294F") else Color.WHITE
        fun unselectedColor() = if(options?.isDefaultState() == false) Color.parseColor("#94AAB5") else Color.parseColor("#3C474C")

        // Any id other than the month button's, including -1 when nothing is checked, is handled
        // as the quarter choice.
        radioGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == monthButton?.id) {
                monthButton?.setTextColor(selectedColor())
                quarterButton?.setTextColor(unselectedColor())
            } else {
                quarterButton?.setTextColor(selectedColor())
                monthButton?.setTextColor(unselectedColor())
            }
            updateChartData()
        }

        // A click listener fires after the check box has toggled, so isChecked already holds the
        // new state.
        closePriceCheckBox?.setOnClickListener {
            if (closePriceCheckBox?.isChecked == true) {
                closePriceCheckBox?.setTextColor(selectedColor())
            } else {
                closePriceCheckBox?.setTextColor(unselectedColor())
            }
            updateChartData()
        }

        klineCheckBox?.setOnClickListener {
            if (klineCheckBox?.isChecked == true) {
                klineCheckBox?.setTextColor(selectedColor())
            } else {
                klineCheckBox?.setTextColor(unselectedColor())
            }
            updateChartData()
        }
        setupChart()
    }

    /**
     * A null options value picks "#5EC0F5" here, because only an explicit default state selects
     * "#0089CE". options is read once at this point, unlike the colour helpers, which read it on
     * every event.
     */
    private fun setupChart(){
        graphController = AxisNotifier.create()
        graphController?.register(chartView)
        //初始化空数据
        graphController?.setData(EmptyChartDataSource())
        graphController?.notifyChanged()
        val line = ChartFactory.createSeriesItemWithColor(
            "收盘价", 0,
            if(options?.isDefaultState() == true) "#0089CE" else "#5EC0F5"
        )
        chartView?.closePriceLine = line
        chartView?.post{
            // The companion flag survives recreation, and onDestroy keeps the list during a
            // configuration change. Because of this, a recreated screen does not flip the list
            // back to its original order.
            if(!dealInfosReversed && dealInfos?.isNotEmpty() == true){
                dealInfos?.let { Collections.reverse(it) }
                dealInfosReversed = true
            }
            updateChartData()
        }

    }

    /**
     * Rebuilds the chart from dealInfos using the selected window and toggles. For the month
     * window, leftTime is today's midnight minus 30 × 86,400,000 = 2,592,000,000 ms. Any deal at
     * or after that time is kept, including deals dated later than now.
     */
    private fun updateChartData(){
        val models = mutableListOf<LabeledSeries>()
        dealInfos?.let { data ->
            val date = if(monthButton?.isChecked == true) { //只显示最近一个月的数据
                30
            }else{
                90
            }
            // start of today
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val leftTime = cal.timeInMillis - date * (3600 * 24 * 1000L)
            val points = mutableListOf<ChartPoint>()
            // These stay nullable. If the close-price box is missing, no points are collected and
            // visibility is set to null.
            val closePriceSelected = closePriceCheckBox?.isChecked
            val kLineSelected = klineCheckBox?.isChecked
            data.forEach { deal ->
                if (leftTime <= deal.time) {
                    models.add(deal.toMixedModel(kLineSelected, isNotDefaultTab))
                    if (closePriceSelected == true) {
                        points.add(deal.toPoint())
                    }
                }
            }
            chartView?.isLineBar = isNotDefaultTab
            chartView?.closePriceLineVisible = closePriceSelected
            chartView?.closePriceLine?.points?.clear()
            chartView?.closePriceLine?.points?.addAll(points)
        }
        // This runs outside the let, so a null list still replaces the chart data with an empty
        // model list. The close-price line is left as it was.
        graphController?.setData(ListChartDataSource(models))
        graphController?.notifyChanged()
        chartView?.post {
            chartView?.limitToMax()
        }
    }
    /**
     * Hands the chart the very list it was built with, not a copy.
     */
    private class ListChartDataSource(val list: MutableList<LabeledSeries>):AxisProvider{
        override fun getAxes(): MutableList<LabeledSeries> = list
    }

    private class EmptyChartDataSource:AxisProvider{
        override fun getAxes(): MutableList<LabeledSeries> = mutableListOf()
    }

    override fun getSkinFactory(): SkinLayoutFactory? {
        return skinFactory
    }

    /**
     * The stored value is read by the colour helpers when listeners fire, by setupChart, and by
     * attachThemeStyle.
     */
    override fun setOptions(options: Options?) {
        this.options = options
    }

    override fun onDestroy() {
        // The !! relies on onCreate having assigned skinFactory.
        skinFactory!!.clearCache()
        skinFactory = null
        super.onDestroy()

        // During a configuration change the list is kept so the recreated screen can redraw it.
        // Otherwise the slot is cleared, and the next launch needs a fresh setDealInfos.
        if (!isChangingConfigurations) dealInfos = null
    }

    /**
     * The tab colours set here do not depend on which button is checked; the listeners recolour
     * both tabs on the next change. Each branch also tints the close icon and swaps all four
     * control backgrounds.
     */
    override fun attachThemeStyle() {
        if(options?.isDefaultState() == false) {
            //深色样式，用于文字+背景切换之间色差区分
            findViewById<ImageView>(R.id.iv_out).setImageDrawable(
                DrawableUtils.tintDrawable(
                    this,
                    ContextCompat.getDrawable(this, R.mipmap.black_close),
                    ContextCompat.getColor(this, R.color.color_5EC0F5)
                )
            )
            val selectedColor = Color.parseColor("#21294F")
            val unselectedColor = Color.parseColor("#94AAB5")
            monthButton?.setTextColor(unselectedColor)
            quarterButton?.setTextColor(selectedColor)
            closePriceCheckBox?.setTextColor(selectedColor)
            klineCheckBox?.setTextColor(selectedColor)
            monthButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg)
            quarterButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg)
            closePriceCheckBox?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg)
            klineCheckBox?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg)
        }else{
            //浅色样式，用于文字+背景切换之间色差区分
            findViewById<ImageView>(R.id.iv_out).setImageDrawable(
                DrawableUtils.tintDrawable(
                    this,
                    ContextCompat.getDrawable(this, R.mipmap.black_close),
                    ContextCompat.getColor(this, R.color.color_0089CE)
                )
            )
            val selectedColor = Color.parseColor("#3C474C")
            val unselectedColor = Color.WHITE
            monthButton?.setTextColor(selectedColor)
            quarterButton?.setTextColor(unselectedColor)
            closePriceCheckBox?.setTextColor(unselectedColor)
            klineCheckBox?.setTextColor(unselectedColor)
            monthButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg_white)
            quarterButton?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg_white)
            closePriceCheckBox?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg_white)
            klineCheckBox?.setBackgroundResource(R.drawable.selector_dark_market_detail_history_tab_bg_white)
        }

    }
}
