/*
 * Shows a bond quote header by inflating a fixed layout into this RelativeLayout, keeping its
 * child views in nullable fields and letting callers push in the update time, open state, bid and
 * ofr prices with trend and volume, and the latest price with its changes. Bid and ofr strings go
 * through setBid and setOfr into setPriceText, which picks a style mode and enlarges part of the
 * price with spans. Empty input falls back to setTextOrDash or setSpannableText. Colors and
 * backgrounds are read at call time from the Options given to setOptions, from darkTheme and from
 * the stored marketType. Text already shown is not rewritten when marketType changes later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.TextFormatUtils2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

import java.text.DecimalFormat
import java.text.SimpleDateFormat

class BondMarketQuoteDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), ThemeAware {


    /**
     * Set through setOptions; a null value counts as not default, so every isDefaultState() check
     * takes its other branch.
     */
    var option: Options? = null
    /**
     * Selects the alternate paths in setTriangleIcon, setTextColorByState and
     * setLatestParentState.
     */
    private var darkTheme = false

    private var openState: View? = null
    private var tvUptime: TextView? = null

    private var bidParent: View? = null
    var mTvBidDesc: TextView? = null
    private var tvBidVolume: TextView? = null
    private var tvBidSplit: TextView? = null
    private var tvBidSource: TextView? = null
    var mTvBid: TextView? = null

    var mLatestPriceParent: View? = null
    var mTvLatestPrice: TextView? = null
    private var tvLatestUp: TextView? = null
    private var tvLatestDown: TextView? = null
    private var ivLatestDown: ImageView? = null
    private var ivLatestUp: ImageView? = null


    private var ofrParent: View? = null
    var mTvOfrDesc: TextView? = null
    private var tvOfrVolume: TextView? = null
    private var tvOfrSplit: TextView? = null
    private var tvOfrSource: TextView? = null
    var mTvOfr: TextView? = null

    private var ivArrowBid: ImageView? = null
    private var ivArrowOfr: ImageView? = null

    private var rlUpAndDown: View? = null

    /**
     * Defaults to 0. This is the field read by setTextOrDash, setLatestPrice and initViews, and it
     * is separate from the marketType parameter of setBid, setOfr and setPriceText, which only
     * picks a text style.
     */
    private var marketType = 0

    /**
     * Built once in initViews and reused by setOpenState, so their colors reflect option as it was
     * at that moment.
     */
    private var openDrawableOn : Drawable? = null
    private var openDrawableOff : Drawable? = null


    init {
        initViews()
    }


    private fun initViews() {
        // Inflates straight into this view (attachToRoot true), so every findViewById below
        // searches this layout, and a missing id leaves its field null rather than failing.
        val view = LayoutInflater.from(context).inflate(R.layout.dark_market_detail_head_top_view3, this, true)

        openState = view.findViewById(R.id.open_state)
        tvUptime = view.findViewById(R.id.market_uptime)

        bidParent = view.findViewById(R.id.bid_parent)
        mTvBidDesc = view.findViewById(R.id.tv_bid_desc)
        tvBidVolume = view.findViewById(R.id.tv_bid_volume)
        tvBidSplit = view.findViewById(R.id.tv_bid_split)
        tvBidSource = view.findViewById(R.id.tv_bid_source)
        mTvBid = view.findViewById(R.id.tv_bid)

        mLatestPriceParent = view.findViewById(R.id.latest_price_parent)
        mTvLatestPrice = view.findViewById(R.id.tv_latest_price)
        tvLatestUp = view.findViewById(R.id.tv_latest_up)
        tvLatestDown = view.findViewById(R.id.tv_latest_down)
        ivLatestUp = view.findViewById(R.id.iv_latest_up)
        ivLatestDown = view.findViewById(R.id.iv_latest_down)

        ofrParent = view.findViewById(R.id.ofr_parent)

        mTvOfrDesc = view.findViewById(R.id.tv_ofr_desc)
        tvOfrVolume = view.findViewById(R.id.tv_ofr_volume)
        tvOfrSplit = view.findViewById(R.id.tv_ofr_split)
        tvOfrSource = view.findViewById(R.id.tv_ofr_source)
        mTvOfr = view.findViewById(R.id.tv_ofr)

        ivArrowBid = view.findViewById(R.id.iv_arrow_bid)
        ivArrowOfr = view.findViewById(R.id.iv_arrow_ofr)

        rlUpAndDown = view.findViewById(R.id.rl_up_and_down)

        // Runs after all the views are looked up, because attachThemeStyle returns early while
        // tvUptime is still null.
        SkinUtils.skinThemeAware(context, this)

        val vDpToPx = DensityUtil2.dpToPx(10f)
        // The stroke color is the first literal when option is in default state at this point and
        // the second otherwise, including when option is still null.
        openDrawableOn = ViewDrawableHelper.createStrokedDrawable(
            Color.TRANSPARENT,
            vDpToPx,
            Color.TRANSPARENT,if(option?.isDefaultState() == true) Color.parseColor("#0089CE") else Color.parseColor("#5EC0F5"))

        openDrawableOff = ViewDrawableHelper.createStrokedDrawable(
            Color.TRANSPARENT,
            vDpToPx,
            Color.TRANSPARENT,
            Color.parseColor("#474E6C"))

        // marketType is still its default 0 during construction, so this branch only matters if
        // the field was set earlier; setMarketType repeats the same check.
        if(marketType == 6 || marketType == 7){
            hideRlUpAndDown()
        }
        // Tapping either volume hands that view to BondQuoteSelector.showRemarkIfEllipsized.
        tvBidVolume?.setOnClickListener {
            BondQuoteSelector.showRemarkIfEllipsized(tvBidVolume)
        }
        tvOfrVolume?.setOnClickListener {
            BondQuoteSelector.showRemarkIfEllipsized(tvOfrVolume)
        }
    }


    // Range of the decimal digits to be shown enlarged, or null if there is none
    private fun findDecimalRange(price: String): IntArray? {
        // A dot-free or empty price has nothing to enlarge. Examples: "99.5" gives [3,4] (the
        // "5"), "99.12" gives [3,5], and "99.1234" gives [5,7], which is the last two digits.
        // "100.12345" has a 5-digit mantissa, so it gives [6,8], which is the third and fourth
        // decimals "34", not the tail.
        if (TextUtils.isEmpty(price)) return null
        val dot = price.indexOf(".")
        if (dot == -1) return null

        val rawMantissa = price.substring(dot + 1)
        return when {
            rawMantissa.isEmpty() -> null
            rawMantissa.length == 1 -> intArrayOf(price.length - 1, price.length)
            rawMantissa.length <= 4 -> intArrayOf(price.length - 2, price.length)
            else -> intArrayOf(dot + 3, dot + 5)
        }
    }

    /**
     * Uses an absolute 28sp size converted to pixels; exclusive bounds mean text inserted at
     * either edge does not grow the span.
     */
    private fun buildSizedText(text: CharSequence, start: Int, end: Int): SpannableString {
        val ss = SpannableString(text)
        ss.setSpan(AbsoluteSizeSpan(ScreenAdapter.spToPx(context, 28f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }



    /**
     * A null or zero timestamp blanks the label instead of showing a formatted epoch. The pattern
     * is given to SimpleDateFormat as is, with the default locale.
     */
    fun setMarketUptime(uptime: Long?, dateFormat2: String?) {
        if (uptime != null && uptime != 0L) {
            val updateAt = DateUtils.formatDate(uptime, SimpleDateFormat(dateFormat2))
            tvUptime?.text = updateAt
        } else {
            tvUptime?.text = ""
        }
    }

    /**
     * Same null/zero rule as the overload above, but with a fixed minute-precision pattern
     * formatted through DateUtils.formatTime.
     */
    fun setMarketUptime(uptime: Long?) {
        if (uptime != null && uptime != 0L) {
            val dateFormat = "yyyy-MM-dd HH:mm"
            tvUptime?.text = DateUtils.formatTime(uptime, dateFormat)
        } else {
            tvUptime?.text = ""
        }
    }

    /**
     * Only hides rlUpAndDown for 6 and 7. Nothing in this class shows it again, so switching back
     * to another type leaves it gone.
     */
    fun setMarketType(marketType: Int) {
        this.marketType = marketType
         if(marketType == 6 || marketType == 7){
            hideRlUpAndDown()
        }
    }

    var format = DecimalFormat("###0.0000")

    /**
     * Makes the indicator visible on the first call and swaps between the two drawables prepared
     * in initViews.
     */
    fun setOpenState(isOpen: Boolean) {
        openState?.background = if(isOpen) openDrawableOn else openDrawableOff
        openState?.visibility = View.VISIBLE
    }

    fun setBid(bid: CharSequence?, isBidContinue: String?, bidTrend: String?) {
        // Uses style mode 1, which enlarges the last two characters; see setPriceText.
        setBid(bid, isBidContinue, bidTrend, 1)
    }

    fun setBidVolume1(volume: String?) {
        // This variant dashes an empty volume; setBidVolume below writes its value, even null,
        // unchanged and also fills the source label.
        tvBidVolume?.text = if(TextUtils.isEmpty(volume)) "- -" else volume
    }

    fun setBidVolume(volume: String?,sourceTemp : String?) {
        tvBidVolume?.text = volume
        tvBidSource?.text = sourceTemp
    }

    fun setOfrVolume1(volume: String?) {
        // Same dash rule as setBidVolume1, for the ofr side.
        tvOfrVolume?.text = if(TextUtils.isEmpty(volume)) "- -" else volume
    }

    fun setOfrVolume(volume: String?,dataSourceTemp : String?) {
        tvOfrVolume?.text = volume
        tvOfrSource?.text = dataSourceTemp
    }




    /**
     * Unlike the two-argument overload, this also forces both descriptions to 12dip.
     */
    fun setBidOfrDesc(bidDesc : String? , ofrDesc : String? , bidVolume : Int){
        mTvBidDesc?.text = bidDesc
        mTvBidDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        mTvOfrDesc?.text = ofrDesc
        mTvOfrDesc?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    fun setBidOfrDesc(bidDesc: String?, ofrDesc: String?) {
        mTvBidDesc?.text = bidDesc
        mTvOfrDesc?.text = ofrDesc
    }


    fun setBidOfrTextSize(textSize : Int){
        // The size is taken in dip units, not sp.
        mTvBid?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
        mTvOfr?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize.toFloat())
    }



    /**
     * Minus signs are stripped so the direction is carried by color and icon only. The color
     * always follows changeSign, but the triangle gets sign "3" when upChanged is false, which
     * hides it while keeping its width.
     */
    fun setLatestUp(up: String?, changeSign: String, upChanged: Boolean) {
        if(tvLatestUp != null){
            val latestUpDisplay = up?.replace("-", "") ?: ""
            setTextOrDash(tvLatestUp!!, latestUpDisplay)
            setTextColorByState(tvLatestUp!!, changeSign)
            val effectiveSign = if(upChanged) changeSign else "3"
            setTriangleIcon(ivLatestUp, effectiveSign)
        }

    }

    fun setLatestDown(down: String?, changeSign: String, downChanged: Boolean) {
        if(tvLatestDown != null){
            // A null down becomes empty, so setTextOrDash shows "- -", or nothing for types 6 and
            // 7. Sign handling matches setLatestUp, without stripping minus signs.
            setTextOrDash(tvLatestDown!!, down ?: "")
            setTextColorByState(tvLatestDown!!, changeSign)
            val effectiveSign = if(downChanged) changeSign else "3"
            setTriangleIcon(ivLatestDown, effectiveSign)
        }

    }

    fun setLatestPrice(latestPrice: String?, changeSign: String) {
        if(mTvLatestPrice != null){
            setTextOrDash(mTvLatestPrice!!, latestPrice)
            setTextColorByState(mTvLatestPrice!!, changeSign)
            // Types 6 and 7 get a fixed 17dip size each time a price is set.
            if(marketType == 6 || marketType == 7){
                mTvLatestPrice?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            }
        }
    }


    fun setBid(bid: CharSequence?, isBidContinue: String?, bidTrend: String?, marketType : Int) {
        mTvBid?.let {
            // Writes plain text first, so style modes that setPriceText does not handle (anything
            // but 1 to 4) leave this raw text or the dash in place.
            it.text = if (TextUtils.isEmpty(bid)) "- -" else bid
            // Trend "2" uses the red background with the arrow at 180°, and "1" uses the green one
            // at 0°. Any other value hides the arrow and uses the grey background, which is tinted
            // only in default state.
            if (TextUtils.equals("2", bidTrend)) {
                bidParent?.setBackgroundResource(R.mipmap.market_head_bid_red_bg)
                ivArrowBid?.visibility = View.VISIBLE
                ivArrowBid?.rotation = 180f
            } else if(TextUtils.equals("1", bidTrend)){
                bidParent?.setBackgroundResource(R.mipmap.market_head_bid_green_bg)
                ivArrowBid?.visibility = View.VISIBLE
                ivArrowBid?.rotation = 0f
            }else{
                ivArrowBid?.visibility = View.INVISIBLE
                if(option?.isDefaultState() == true){
                    val f = DrawableUtils.tintDrawable(
                        context,
                        ContextCompat.getDrawable(context, R.mipmap.market_head_bid_gery_bg),
                        Color.parseColor("#A7BFCE")
                    )
                    bidParent?.background = f
                }else{
                    bidParent?.setBackgroundResource(R.mipmap.market_head_bid_gery_bg)
                }
            }

            // A "0" flag shows the literal label "Bid" styled whole (mode 4) instead of the price.
            if (isBidContinue == "0") {
                setPriceText(it, "Bid", 4)
            } else {
                setPriceText(it, bid, marketType)
            }

        }
    }

    fun setOfr(ofr: CharSequence?, isOfrContinue: String?, ofrTrend: String?) {
        setOfr(ofr, isOfrContinue, ofrTrend, 1)
    }

    fun setOfr(ofr: CharSequence?, isOfrContinue: String?, ofrTrend: String?, marketType: Int) {
        mTvOfr?.let {
            // Unlike setBid, there is no dash fallback here, so a null ofr clears the text until
            // setPriceText rewrites it for modes 1 to 4.
            it.text = ofr
            // Trend "2" uses the red background with the arrow at 90°, and "1" uses the blue one
            // at -90°. Otherwise the arrow is hidden and the background is grey, tinted only in
            // default state.
            if (TextUtils.equals("2", ofrTrend)) {
                ofrParent?.setBackgroundResource(R.mipmap.market_head_ofr_red_bg)
                ivArrowOfr?.visibility = View.VISIBLE
                ivArrowOfr?.rotation = 90f
            } else if(TextUtils.equals("1", ofrTrend)){
                ivArrowOfr?.visibility = View.VISIBLE
                ivArrowOfr?.rotation = -90f
                ofrParent?.setBackgroundResource(R.mipmap.market_head_ofr_bule_bg)
            }else{
                ivArrowOfr?.visibility = View.INVISIBLE
                if(option?.isDefaultState() == true){
                    val f = DrawableUtils.tintDrawable(
                        context,
                        ContextCompat.getDrawable(context, R.mipmap.market_head_ofr_gery_bg),
                        Color.parseColor("#A7BFCE")
                    )
                    ofrParent?.background = f
                }else{
                    ofrParent?.setBackgroundResource(R.mipmap.market_head_ofr_gery_bg)
                }
            }

            // A "0" flag shows the literal "Ofr" styled whole, as in setBid.
            if (isOfrContinue == "0") {
                setPriceText(it, "Ofr", 4)
            } else {
                setPriceText(it, ofr, marketType)
            }
        }
    }

    // Styles the price text; the style mode decides which part of the price is highlighted
    private fun setPriceText(textView: TextView, priceText: CharSequence?, marketType: Int) {
        // The marketType parameter shadows the field here, but setTextOrDash still reads the
        // field. A value outside 1 to 4 matches no branch and changes nothing.
        when (marketType) {
            4 -> {
                // Both modes treat an existing dash placeholder like empty input, so the
                // placeholder is never styled.
                if (TextUtils.isEmpty(priceText) || priceText.toString().contains("- -")) {
                    setTextOrDash(textView, null)
                } else {
                    // The whole string gets the white color resource and the 1.87f factor of
                    // TextFormatUtils2.applyColorResSpanStyled.
                    val spannableStringBuilder = TextFormatUtils2.applyColorResSpanStyled(
                        priceText.toString(),
                        context,
                        R.color.white,
                        0,
                        priceText!!.length,
                        1.87f,
                        true,
                        false
                    )
                    setSpannableText(textView, spannableStringBuilder)
                }
            }

            1, 2, 3 -> {
                if (TextUtils.isEmpty(priceText) || priceText.toString().contains("- -")) {
                    setTextOrDash(textView, null)
                } else {
                    val text = priceText.toString()
                    if (marketType == 1) {
                        // Styles the last two characters when at least two come before them. For
                        // example, "101.2345" (length 8) gives sufPos 6 and styles "45". For "1.5"
                        // (length 3), sufPos 1 leaves a negative left part, so the dot rule below
                        // is used instead.
                        val sufPos = text.length - 2
                        val leftIsBlank = (sufPos - 2) < 0
                        val spannableStringBuilder = if (!leftIsBlank) {
                            TextFormatUtils2.applyColorResSpanStyled(
                                text,
                                context,
                                R.color.white,
                                sufPos,
                                text.length,
                                1.87f,
                                true,
                                false
                            )
                        } else {
                            // The dot rule styles everything after the dot when the dot is neither
                            // first nor last. "1.5" gives pointPos 1 and styles "5". A value with
                            // no dot, such as "12", coerces -1 to 0 and yields null, so it is
                            // shown plain.
                            val pointPos = text.indexOf(".").coerceAtLeast(0)
                            if (pointPos != 0 && pointPos >= 0 && (pointPos + 1) != text.length) {
                                TextFormatUtils2.applyColorResSpanStyled(
                                    text,
                                    context,
                                    R.color.white,
                                    pointPos + 1,
                                    text.length,
                                    1.87f,
                                    true,
                                    false
                                )
                            } else null
                        }
                        if (spannableStringBuilder != null) {
                            setSpannableText(textView, spannableStringBuilder)
                        } else {
                            setTextOrDash(textView, text)
                        }
                    } else if (marketType == 2) {
                        // The integer part before the dot is styled: "101.25" gives the range 0 to
                        // 3, which is "101". Because of the coercion, a value with no dot gets the
                        // empty range 0 to 0 and is shown without a visible span.
                        val pointPos = text.indexOf(".").coerceAtLeast(0)
                        val spannableStringBuilder =
                            if (pointPos >= 0) {
                                TextFormatUtils2.applyColorResSpanStyled(
                                    text,
                                    context,
                                    R.color.white,
                                    0,
                                    pointPos,
                                    1.87f,
                                    true,
                                    false
                                )
                            } else null
                        if (spannableStringBuilder != null) {
                            setSpannableText(textView, spannableStringBuilder)
                        } else {
                            setTextOrDash(textView, text)
                        }
                    } else if (marketType == 3) {
                        // Delegates the range to findDecimalRange and uses a fixed 28sp size
                        // instead of the colored style of the other modes.
                        val range = findDecimalRange(text)
                        if (range != null) {
                            textView.text = buildSizedText(text, range[0], range[1])
                        } else {
                            setTextOrDash(textView, text)
                        }
                    }
                }
            }
        }
    }

    /**
     * The placeholder depends on the stored field, not on the style mode: types 6 and 7 show
     * nothing, and every other type shows "- -".
     */
    private fun setTextOrDash(textView: TextView, priceText: String?) {
        if (TextUtils.isEmpty(priceText)) {
            if(marketType == 7 || marketType == 6) {
                textView.text = ""
            }else{
                textView.text = "- -"
            }
        } else textView.text = priceText
    }

    /**
     * Unlike setTextOrDash, this ignores marketType and always falls back to "- -".
     */
    private fun setSpannableText(textView: TextView, priceText: SpannableStringBuilder?) {
        if (priceText != null && !TextUtils.isEmpty(priceText.toString())) {
            textView.text = priceText
        } else {
            textView.text = "- -"
        }
    }

    private fun hideRlUpAndDown() {
        rlUpAndDown?.visibility = View.GONE
    }

    /**
     * Only stores the options and does not restyle; the theme-dependent branches read option when
     * they next run.
     */
    override fun setOptions(options: Options?) {
        this.option = options
    }

    override fun attachThemeStyle() {
        // Returns early until initViews has looked up the views, using tvUptime as the marker.
        if(tvUptime == null){
            return
        }

        if(option?.isDefaultState() == true){
            tvUptime?.setTextColor(resources.getColor(R.color.color_49545A))
            mLatestPriceParent?.setBackgroundColor(Color.WHITE)
            mTvBidDesc?.setTextColor(resources.getColor(R.color.color_3E474C))
            mTvOfrDesc?.setTextColor(resources.getColor(R.color.color_3E474C))

            tvBidVolume?.setTextColor(resources.getColor(R.color.color_3E474C))
            tvOfrVolume?.setTextColor(resources.getColor(R.color.color_3E474C))
            tvBidSplit?.setTextColor(resources.getColor(R.color.color_3E474C))
            tvOfrSplit?.setTextColor(resources.getColor(R.color.color_3E474C))
            tvBidSource?.setTextColor(resources.getColor(R.color.color_3E474C))
            tvOfrSource?.setTextColor(resources.getColor(R.color.color_3E474C))

            // Resets both sides to the grey, dashed state, since trend "3" matches neither "1" nor
            // "2" and the empty price ends in setTextOrDash. The dark branch does not do this
            // reset, so the prices shown stay as they are.
            setBid("", "", "3")
            setOfr("", "", "3")
        }else{
            tvUptime?.setTextColor(resources.getColor(R.color.color_474E6C))
            mLatestPriceParent?.setBackgroundColor(Color.parseColor("#101527"))
            mTvBidDesc?.setTextColor(resources.getColor(R.color.color_21294F))
            mTvOfrDesc?.setTextColor(resources.getColor(R.color.color_21294F))

            tvBidVolume?.setTextColor(resources.getColor(R.color.color_21294F))
            tvOfrVolume?.setTextColor(resources.getColor(R.color.color_21294F))
            tvBidSplit?.setTextColor(resources.getColor(R.color.color_21294F))
            tvOfrSplit?.setTextColor(resources.getColor(R.color.color_21294F))
            tvBidSource?.setTextColor(resources.getColor(R.color.color_21294F))
            tvOfrSource?.setTextColor(resources.getColor(R.color.color_21294F))
        }

    }


    /**
     * Trend "1" and "2" pick an icon based on darkTheme. Any other trend clears the image but
     * first copies a reference icon's minimum width onto the view, and INVISIBLE rather than GONE
     * keeps that space, so the text beside it does not shift.
     */
    private fun setTriangleIcon(view: ImageView?,trend: String?) {
        var drawable : Drawable?
        if(darkTheme){
            drawable = when(trend){
                "1" -> resources.getDrawable(R.mipmap.icon_triangle_white_up)
                "2" -> resources.getDrawable(R.mipmap.icon_triangle_white_down)
                else -> {
                    val drawable = resources.getDrawable(R.mipmap.icon_triangle_green)
                    view?.minimumWidth = drawable.minimumWidth
                    null
                }
            }
        }else{
            drawable = when(trend){
                "1" -> resources.getDrawable(R.mipmap.icon_triangle_green_up)
                "2" -> resources.getDrawable(R.mipmap.icon_triangle_red_down)
                else -> {
                    val drawable = resources.getDrawable(R.mipmap.icon_triangle_green_up)
                    view?.minimumWidth = drawable.minimumWidth
                    null
                }
            }
        }
        view?.setImageDrawable(drawable)
        view?.visibility = if(drawable != null) View.VISIBLE else View.INVISIBLE
    }

    private fun setTextColorByState(view: TextView,changeSign: String?) {
        // darkTheme overrides the sign and always gives white.
        if(darkTheme){
            view.setTextColor(resources.getColor(R.color.white))
        }
        else if(TextUtils.equals("2",changeSign)){
            // "2" maps to color_FE2F3E and "1" to color_34C451; any other sign gets a neutral
            // color that depends on default state.
            view.setTextColor(resources.getColor(R.color.color_FE2F3E))
        }else if(TextUtils.equals("1",changeSign)){
            view.setTextColor(resources.getColor(R.color.color_34C451))
        }else{
            if(option?.isDefaultState() == true){
                view.setTextColor(resources.getColor(R.color.color_323435))
            }else{
                view.setTextColor(resources.getColor(R.color.white))
            }
        }
    }

    fun setLatestParentState(state : String?){
        // Only acts when darkTheme is set; otherwise the background from attachThemeStyle stays.
        // The colors are packed ARGB ints for state "1", state "2" and any other state.
        if(darkTheme){
            if(TextUtils.equals("1", state)){
                mLatestPriceParent?.setBackgroundColor( -118978)
            }else if(TextUtils.equals("2", state)){
                mLatestPriceParent?.setBackgroundColor(-13319087)
            }else{
                mLatestPriceParent?.setBackgroundColor(-8353869)
            }
        }
    }

}
