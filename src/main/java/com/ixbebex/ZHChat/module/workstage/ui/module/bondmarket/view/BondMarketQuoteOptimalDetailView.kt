/*
 * Shows the best bid and offer quote for a bond market in a header view, with a market-open badge,
 * an update time, and volume and source labels for each side. Callers push values in through the
 * public setters. setBid and setOfr first write the raw price. They then pick a border colour and
 * arrow direction from a sign code. Last, they hand the text to setFormattedText, which enlarges
 * or recolours part of the price and then overwrites the raw text. Empty values come out through
 * setPlainText, so marketType must be set before prices for the right placeholder. The options
 * field picks between two colour palettes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ScreenAdapter

import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * Inflated compound layout that owns every child view reference. It also takes part in the skin
 * system, receiving theme options through setOptions and recolouring itself in attachThemeStyle.
 */
class BondMarketQuoteOptimalDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), ThemeAware{

    private var openStateView: View? = null
    private var marketUptime: TextView? = null

    /**
     * Bid side views: the parent gets the stroked border, and the price, label, volume, split and
     * source texts sit inside it.
     */
    private var bidParent: View? = null
    private var bidDesc: TextView? = null
    private var bidVolume: TextView? = null
    private var bidSplit: TextView? = null
    private var bidSource: TextView? = null
    private var bid: TextView? = null

    /**
     * Offer side views, which mirror the bid side one for one.
     */
    private var ofrParent: View? = null
    private var ofrDesc: TextView? = null
    private var ofrVolume: TextView? = null
    private var ofrSplit: TextView? = null
    private var ofrSource: TextView? = null
    private var ofr: TextView? = null
    /**
     * Direction arrows; rotation, not a different image, tells the two states apart.
     */
    private var arrowBid: ImageView? = null
    private var arrowOfr: ImageView? = null
    private var upAndDownLayout: View? = null

    /**
     * Values 6 and 7 hide the arrow row and make setPlainText leave empty fields blank instead of
     * "- -". Hiding is one-way: setting another value later does not show the row again.
     */
    var marketType: Int = 0
        set(value){
            field = value
            if (value == 6 || value == 7) { //X,Y市场隐藏上下之箭
                hideUpAndDown()
            }
        }

    /**
     * Badge backgrounds built once in initViews and swapped by setOpenState.
     */
    private var openStateDrawable: Drawable? = null
    private var closedStateDrawable: Drawable? = null
    var format: DecimalFormat = DecimalFormat("###0.0000")
    private var options: Options? = null

    init {
        initViews()
    }

    /**
     * 应用SpannableStringBuilder内容（设置不同字号）
     * @param spannableStringBuilder
     * @param start
     * @param end
     */
    private fun createSizedText(spannableStringBuilder: CharSequence, start: Int, end: Int): SpannableString {
        // AbsoluteSizeSpan with an int takes pixels, so 28sp is converted first. Characters from
        // start to end are drawn at that size and the rest keep the TextView size.
        val spannableString = SpannableString(spannableStringBuilder)
        val textSize = ScreenAdapter.spToPx(context, 28f) // 设置为28sp
        spannableString.setSpan(AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * 遍历原始字符串,查找小数点位置
     *
     * @param volume
     */
    private fun spanRangeOf(volume: String): IntArray? {
        // Returns null, meaning "no enlarged part", for empty text or text without a decimal
        // point.
        if (TextUtils.isEmpty(volume)) {
            return null
        }
        val decimalIndex = volume.indexOf(".")
        if (decimalIndex == -1) {
            return null
        }
        val afterDecimal = volume.substring(decimalIndex + 1)
        // The returned pair is [start, end) in the whole string. For "3.1" the result is [2,3],
        // the last digit. For "3.1234" it is [4,6], the last two digits. For "3." there are no
        // digits after the point, so the result is null.
        return when (afterDecimal.length) {
            0 -> null
            1 -> intArrayOf(volume.length - 1, volume.length)
            in 2..4 -> intArrayOf(volume.length - 2, volume.length)
            else -> {
                // With more than four decimals the span starts at the third decimal digit. For
                // "1.23456", decimalIndex is 1, which gives [4,6], covering "45".
                val startIndex = decimalIndex + 3
                var endIndex: Int = startIndex + 2
                intArrayOf(startIndex, endIndex)
            }
        }
    }

    private fun hideUpAndDown() {
        upAndDownLayout?.visibility = View.GONE
    }

    private fun initViews() {
        // Passing true attaches the layout to this view, so the returned view is this container
        // and all the finds below search it.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dark_market_detail_head_top_opitmal_view, this, true)
        openStateView = view.findViewById(R.id.open_state)
        marketUptime = view.findViewById(R.id.market_uptime)
        bidParent = view.findViewById(R.id.bid_parent)
        bidDesc = view.findViewById(R.id.tv_bid_desc)
        bidVolume = view.findViewById(R.id.tv_bid_volume)
        bidSplit = view.findViewById(R.id.tv_bid_split)
        bidSource = view.findViewById(R.id.tv_bid_source)
        bid = view.findViewById(R.id.tv_bid)
        ofrParent = view.findViewById(R.id.ofr_parent)
        ofrDesc = view.findViewById(R.id.tv_ofr_desc)
        ofrVolume = view.findViewById(R.id.tv_ofr_volume)
        ofrSplit = view.findViewById(R.id.tv_ofr_split)
        ofrSource = view.findViewById(R.id.tv_ofr_source)
        ofr = view.findViewById(R.id.tv_ofr)
        arrowBid = view.findViewById(R.id.iv_arrow_bid)
        arrowOfr = view.findViewById(R.id.iv_arrow_ofr)
        upAndDownLayout = view.findViewById(R.id.rl_up_and_down)

        // 初始化主题
        SkinUtils.skinThemeAware(context, this)

        // 初始化背景资源
        val radius = DensityUtil2.dpToPx(10f)
        // The stroke colour reads options as it is once skinThemeAware returns. Nothing rebuilds
        // this drawable if options changes later.
        openStateDrawable = ViewDrawableHelper.createStrokedDrawable(
            Color.TRANSPARENT,
            radius,
            0,
            if (this.options != null && this.options!!.isDefaultState) Color.parseColor("#0089CE") else Color.parseColor("#5EC0F5")
        )

        closedStateDrawable = ViewDrawableHelper.createStrokedDrawable(
            Color.TRANSPARENT,
            radius,
            0,
            Color.parseColor("#474E6C")
        )
        // During init marketType still holds its initial value, so later changes rely on the
        // marketType setter to hide the row.
        if (marketType == 6 || marketType == 7) { //X,Y市场隐藏上下之箭
            hideUpAndDown()
        }
        // 点击 bidVolume/ofrVolume 显示 remark
        bidVolume?.setOnClickListener { BondQuoteSelector.showRemarkIfEllipsized(bidVolume) }
        ofrVolume?.setOnClickListener { BondQuoteSelector.showRemarkIfEllipsized(ofrVolume) }
    }

    /**
     * 设置文本（支持多种格式化样式）
     * @param textView
     * @param content
     * @param styleType
     */
    private fun setFormattedText(textView: TextView, content: CharSequence?, styleType: Int) {
        // Styles 1 to 3 format a price and style 4 recolours a whole label. Any other style
        // changes nothing, leaving the raw text the caller set.
        when (styleType) {
            //1,2,3适应bid/ofr的不同款式
            1,2,3 -> {
                // A value containing "- -" counts as empty, so it goes through setPlainText(null)
                // and shows the market-specific placeholder.
                if (!TextUtils.isEmpty(content) && !content.toString()
                        .contains("- -")
                ) {
                    val strContent = content.toString()
                    var spanRange: Pair<Int, Int>?
                    var spannableStringBuilder: SpannableStringBuilder? = null
                    if (styleType == 1) {
                        // Style 1 styles the last two characters when the text has at least four,
                        // for example "99.5000" gets [5,7]. Shorter text falls through to the
                        // digits after the point.
                        spanRange = Pair(strContent.length - 2, strContent.length)
                        if (spanRange.first - 2 >= 0) {
                            spannableStringBuilder =
                                TextFormatUtils2.applyColorResSpanStyled(strContent,
                                    context,
                                    R.color.white,
                                    spanRange.first,
                                    spanRange.second,
                                    1.87F,
                                    true,
                                    false)
                        } else {
                            // For "2.5", decimalIndex is 1 and 2 is not the length 3, so "5" is
                            // styled. With no point, decimalIndex is coerced to 0 and the text
                            // stays plain.
                            var decimalIndex = strContent.indexOf(".").coerceAtLeast(0)
                            if (decimalIndex != 0 && decimalIndex >= 0 && decimalIndex + 1 != strContent.length) {
                                spannableStringBuilder =
                                    TextFormatUtils2.applyColorResSpanStyled(strContent,
                                        context,
                                        R.color.white,
                                        decimalIndex + 1,
                                        strContent.length,
                                        1.87F,
                                        true,
                                        false)
                            }
                        }
                    } else if (styleType == 2) {
                        // Style 2 styles the integer part before the point, so "101.25" gets
                        // [0,3]. With no point the index is coerced to 0 and the range is empty.
                        var decimalIndex = strContent.indexOf(".").coerceAtLeast(0)
                        if (decimalIndex >= 0) {
                            spannableStringBuilder =
                                TextFormatUtils2.applyColorResSpanStyled(strContent,
                                    context,
                                    R.color.white,
                                    0,
                                    decimalIndex,
                                    1.87F,
                                    true,
                                    false)
                        }
                    } else if (styleType == 3) {
                        // Style 3 enlarges digits by size rather than colour. It sets the text
                        // itself and returns, skipping the shared end step below.
                        val volumeRange = spanRangeOf(strContent)
                        if (volumeRange != null) {
                            textView.text = createSizedText(strContent, volumeRange[0], volumeRange[1])
                        } else {
                            // 直接设置字符串
                            setPlainText(textView, strContent)
                        }
                        return
                    }
                    // A null builder means no range fit, so the unformatted string is shown.
                    if (spannableStringBuilder != null) {
                        setSpannableText(textView, spannableStringBuilder)
                    } else {
                        setPlainText(textView, strContent)
                    }
                } else {
                    setPlainText(textView, null)
                }
            }

            // Style 4 is used when the side has no price. It colours the whole "Bid" or "Ofr"
            // word.
            4 -> {
                // 设置 "Bid"/"Ofr" 字样为白色
                if (!TextUtils.isEmpty(content) && !content.toString()
                        .contains("- -")
                ) {
                    val textContent = content.toString()
                    val spannable = TextFormatUtils2.applyColorResSpanStyled(textContent,
                        context,
                        R.color.white,
                        0,
                        content!!.length,
                        1.87F,
                        true,
                        false)
                    setSpannableText(textView, spannable)
                } else {
                    setPlainText(textView, null)
                }
            }
        }

    }

    /**
     * 设置格式化文本
     * @param textView
     * @param spannable
     */
    private fun setSpannableText(textView: TextView, spannable: SpannableStringBuilder?) {
        // Empty or null spannables fall back to "- -" whatever the market type, unlike
        // setPlainText.
        if (spannable != null && !TextUtils.isEmpty(spannable.toString())) {
            textView.text = spannable
        } else {
            textView.text = "- -"
        }
    }

    /**
     * 设置默认空值文本
     * @param textView
     * @param text
     */
    private fun setPlainText(textView: TextView, text: String?) {
        // Empty text becomes "" for market types 6 and 7 and "- -" for all others. Non-empty text
        // is shown as given.
        if (TextUtils.isEmpty(text)) {
            when (marketType) {
                7, 6 -> {// X,Y市场
                    textView.text = ""
                }

                else -> {
                    textView.text = "- -"
                }
            }
        } else {
            textView.text = text
        }
    }

    override fun attachThemeStyle() {
        // Returns early when the views are not yet bound. Null options select the second palette.
        // Only description, volume, split, source and time colours change; prices keep their span
        // colours.
        if (this.marketUptime == null) return
        if (this.options != null && this.options!!.isDefaultState) { //1.白金
            this.marketUptime?.setTextColor(this.getResources().getColor(R.color.color_49545A))
            this.bidDesc?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.ofrDesc?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.bidVolume?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.ofrVolume?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.bidSplit?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.ofrSplit?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.bidSource?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
            this.ofrSource?.setTextColor(this.getResources().getColor(R.color.color_3E474C))
        } else { //2.星载
            this.marketUptime?.setTextColor(this.getResources().getColor(R.color.color_474E6C))
            this.bidDesc?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.ofrDesc?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.bidVolume?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.ofrVolume?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.bidSplit?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.ofrSplit?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.bidSource?.setTextColor(this.getResources().getColor(R.color.color_21294F))
            this.ofrSource?.setTextColor(this.getResources().getColor(R.color.color_21294F))
        }
    }

    /**
     * These accessors expose the bound views. Replacing one redirects later setBid, setOfr or
     * setBidOfrDesc calls to the new view.
     */
    var mTvBid: TextView?
        get() = bid
        set(mTvBid) {
            this.bid = mTvBid
        }

    var mTvBidDesc: TextView?
        get() = bidDesc
        set(mTvBidDesc) {
            this.bidDesc = mTvBidDesc
        }

    var mTvOfr: TextView?
        get() = ofr
        set(mTvOfr) {
            this.ofr = mTvOfr
        }

    var mTvOfrDesc: TextView?
        get() = ofrDesc
        set(mTvOfrDesc) {
            this.ofrDesc = mTvOfrDesc
        }

    /**
     * Property form of options. Setting it stores the value only and does not recolour until
     * attachThemeStyle runs.
     */
    var option: Options?
        get() = this.options
        set(value) {
            this.options = value
        }

    /**
     * Defaults fontStyle to 1, so the last two characters are styled.
     */
    fun setBid(bid: CharSequence?, isNoParty: String?, displaySign: String?) {
        this.setBid(bid, isNoParty, displaySign, 1)
    }

    fun setBidOfrDesc(bidDesc: String?, ofrDesc: String?) {
        this.bidDesc?.text = bidDesc
        this.ofrDesc?.text = ofrDesc
    }

    /**
     * Sizes only the two price views, interpreting fontSize in dp.
     */
    fun setBidOfrTextSize(fontSize: Int) {
        // fontSize is taken in dp.
        this.bid?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
        this.ofr?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
    }

    fun setBidVolume(bidText: String?, sourceText: String?) {
        this.bidVolume?.text = bidText
        this.bidSource?.text = sourceText
    }

    fun setBidVolume1(bidText: String?) {
        // Null or empty text becomes "- -". The !! is satisfied because both branches yield a
        // non-null value.
        this.bidVolume?.text = (if (TextUtils.isEmpty(bidText)) "- -" else bidText)!!
    }

    fun setOpenState(isOpen: Boolean) {
        // The badge is made visible on every call, whichever state is chosen.
        openStateView?.background = if (isOpen) openStateDrawable else closedStateDrawable
        openStateView?.visibility = View.VISIBLE
    }

    /**
     * Called by the skin system. It only stores the value; the badge drawable built in initViews
     * keeps its colour.
     */
    override fun setOptions(options: Options?) {
        this.options = options
    }

    fun setBid(
        bidPrice: CharSequence?, defaultValue: String?, displaySign: String?, fontStyle: Int
    ) {
        if (this.bid != null) {
            // Raw text written first; setFormattedText below replaces it for every style value
            // from 1 to 4.
            this.bid!!.text = if (TextUtils.isEmpty(bidPrice)) "- -" else bidPrice
            // displaySign "2" points the arrow down with a 180 degree rotation, "1" keeps it
            // upright, and anything else hides the arrow while keeping its space. The border
            // colour follows the same choice.
            if (TextUtils.equals("2", displaySign)) {
                bidParent?.background = ViewDrawableHelper.createStrokedDrawable(0,
                    DensityUtil2.dpToPx(8.0f),
                    0,
                    Color.parseColor("#FE2F3E"))
                arrowBid?.visibility = View.VISIBLE
                arrowBid?.rotation = 180f
            } else if (TextUtils.equals("1", displaySign)) {
                arrowBid?.visibility = View.VISIBLE
                arrowBid?.rotation = 0f
                bidParent?.background = ViewDrawableHelper.createStrokedDrawable(
                    0, DensityUtil2.dpToPx(8.0f), 0, Color.parseColor("#34C451")
                )
            } else {
                arrowBid?.visibility = View.INVISIBLE
                bidParent?.background = ViewDrawableHelper.createStrokedDrawable(
                    0,
                    DensityUtil2.dpToPx(8.0f),
                    0,
                    if (this.options != null && this.options!!.isDefaultState) Color.parseColor("#A7BFCE") else Color.parseColor(
                        "#8087B3"
                    )
                )
            }
            // A defaultValue of "0" replaces the price with the "Bid" label. Even then the border
            // and arrow still follow displaySign.
            if (defaultValue == "0") {
                setFormattedText(this.bid!!, "Bid", 4)
            } else {
                setFormattedText(this.bid!!, bidPrice, fontStyle)
            }
        }
    }

    fun setOfr(offerPrice: CharSequence?, displaySign: String?, size: String?) {
        this.setOfr(offerPrice, displaySign, size, 1)
    }

    fun setOfr(
        offerPrice: CharSequence?, displaySign: String?, size: String?, fontStyle: Int
    ) {
        if (this.ofr != null) {
            // Unlike setBid, a null or empty price is not swapped for "- -" here. setFormattedText
            // then decides the placeholder.
            this.ofr!!.text = offerPrice
            // On the offer side the size argument drives border and arrow. "2" rotates the arrow
            // to 90 degrees and "1" to -90 degrees.
            if (TextUtils.equals("2", size)) {
                ofrParent?.background = ViewDrawableHelper.createStrokedDrawable(0,
                    DensityUtil2.dpToPx(8.0f),
                    0,
                    Color.parseColor("#FE2F3E"))
                arrowOfr?.visibility = View.VISIBLE
                arrowOfr?.rotation = 90f
            } else if (TextUtils.equals("1", size)) {
                arrowOfr?.visibility = View.VISIBLE
                arrowOfr?.rotation = -90f
                ofrParent?.background = ViewDrawableHelper.createStrokedDrawable(
                    0, DensityUtil2.dpToPx(8.0f), 0, Color.parseColor("#34C451")
                )
            } else {
                arrowOfr?.visibility = View.INVISIBLE
                ofrParent?.background = ViewDrawableHelper.createStrokedDrawable(
                    0,
                    DensityUtil2.dpToPx(8.0f),
                    0,
                    if (this.options != null && this.options!!.isDefaultState) Color.parseColor("#A7BFCE") else Color.parseColor(
                        "#8087B3"
                    )
                )
            }
            // displaySign "0" shows the "Ofr" label instead of the price.
            if (TextUtils.equals("0", displaySign)) {
                setFormattedText(this.ofr!!, "Ofr", 4)
            } else {
                setFormattedText(this.ofr!!, offerPrice, fontStyle)
            }


        }
    }

    /**
     * Both labels get a fixed 12dp size, independent of the third argument.
     */
    fun setBidOfrDesc(bidDesc: String?, ofrDesc: String?, textSize: Int) {
        this.bidDesc?.text = bidDesc
        this.bidDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        this.ofrDesc?.text = ofrDesc
        this.ofrDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    fun setMarketUptime(uptime: Long?) {
        // Null or 0 clears the time instead of formatting it.
        if (uptime != null && uptime != 0L) {
            marketUptime?.text = DateUtils.formatTime(uptime, "yyyy-MM-dd HH:mm")
        } else {
            this.marketUptime?.text = ""
        }
    }

    fun setMarketUptime(uptime: Long?, pattern: String?) {
        if (uptime != null && uptime != 0L) {
            // A new formatter is built on each call from the caller's pattern.
            val simpleDateFormat = SimpleDateFormat(pattern)
            val time = DateUtils.formatDate(uptime, simpleDateFormat)
            marketUptime?.text = time
        } else {
            marketUptime?.text = ""
        }
    }

    fun setOfrVolume(ofrText: String?, sourceText: String?) {
        ofrVolume?.text = ofrText
        ofrSource?.text = sourceText
    }

    fun setOfrVolume1(ofrText: String?) {
        // Same placeholder rule as setBidVolume1.
        ofrVolume?.text = (if (TextUtils.isEmpty(ofrText)) "- -" else ofrText)!!
    }
}
