/*
 * Grid cell that shows the price of one or several items for an organisation and reports taps on
 * that group. bind stores the list and name. For several items it shows a count. For a single item
 * it shows a yield or spread by coupon type, colours it by direction and may show a currency mark.
 * An empty list blanks the cell. The click handler reads the same stored list, so taps do nothing
 * until bind has been given items.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.R.styleable
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.CdrLevelListFragment
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.NcdsItem
import com.ixbebex.ZHChat.utils.DrawableUtils
import com.ixbebex.ZHChat.utils.LinkTextUtils
import com.ixbebex.ZHChat.utils.TextFormatUtils2

class CdrPriceGridItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Filled at construction from index 0 of the styleable attributes in the layout; null when the
     * layout does not set it.
     */
    var prd: String? = null
    /**
     * Set by bind and read by the click handler; null or empty means taps are ignored.
     */
    private var ncdsItems: List<NcdsItem>? = null
    var orgName: String? = null
    var tv_price: TextView? = null
    var tv_bp: TextView? = null
    var iv_up_and_down: ImageView? = null
    var iv_currency: ImageView? = null
    var ll_up_down: View? = null

    init {
        inflate(getContext(), R.layout.tier_cdr_price_single_item, this)
        tv_price = findViewById(R.id.tv_price)
        tv_bp = findViewById(R.id.tv_bp)
        iv_up_and_down = findViewById(R.id.iv_up_and_down)
        iv_currency = findViewById(R.id.iv_currency)
        ll_up_down = findViewById(R.id.ll_up_down)

        // Forwards the whole bound list and the organisation name to the listener shared through
        // CdrLevelListFragment; nothing happens while that listener is null.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (ncdsItems != null && !ncdsItems!!.isEmpty()) {
                    val listener = CdrLevelListFragment.getSharedListener()
                    listener?.onPriceGroupClick(ncdsItems!!, orgName)
                }
            }
        })

        // 从布局属性读取 prd
        val ta = context!!.obtainStyledAttributes(
            attrs,
            styleable.RealtimeBlurView
        )
        prd = ta.getString(0)
        ta.recycle()
    }

    /**
     * Example: a list of 3 items shows "3笔" in neutral grey, with the direction row and currency
     * mark hidden. A list of 1 follows its coupon type, and null or empty blanks both texts and
     * hides both icons.
     */
    fun bind(cdrItems: List<NcdsItem>?, orgName: String?) {
        this.ncdsItems = cdrItems
        this.orgName = orgName

        if (ncdsItems != null && !ncdsItems!!.isEmpty()) {
            if (ncdsItems!!.size > 1) {
                tv_price?.let {
                    it.visibility = VISIBLE
                    ll_up_down?.visibility = GONE
                    iv_currency?.visibility = GONE
                    it.text = "${ncdsItems!!.size}笔"
                    it.setTextColor(Color.parseColor("#2B2B2B"))
                }
            } else {
                // A null tv_price stops here, so none of the colouring or currency steps below
                // run.
                val ncdsItem = ncdsItems!![0]
                if (tv_price == null) {
                    return
                }
                ncdsItem?.let {
                    // Types 1 and 3 show the reference yield, and type 2 shows the spread with BP
                    // appended, so "12" becomes "12BP". Any other type leaves the texts unchanged,
                    // though colour and currency are still applied below.
                    when (it.couponType) {
                        "1" -> {
                            bindPriceAndBp(it.theReferenceYield, it.bp)
                        }

                        "2" ->{
                            bindPriceAndBp(it.spreads+"BP", it.bp)
                        }

                        "3" ->{
                            bindPriceAndBp(it.theReferenceYield, it.bp)
                        }

                        else ->{

                        }
                    }
                    // Runs after the price text is set. setCurrency comes last because it checks
                    // that text for BP and may hide the direction row again.
                    setUpAndDown(ncdsItem.prcCnhngf)
                    setCurrency(it.bondCurrency)
                }
            }
        } else {
            tv_price?.text = ""
            tv_bp?.text = ""
            iv_up_and_down?.visibility = INVISIBLE
            iv_currency?.visibility = INVISIBLE
        }
    }

    /**
     * An empty price blanks both texts and hides the icons. Otherwise it shows price and bp and
     * makes the direction row and currency mark visible, which setUpAndDown and setCurrency may
     * then hide.
     */
    private fun bindPriceAndBp(price: String?, bp: String?) {
        tv_price?.let {
            if (LinkTextUtils.isEmptyText(price)) {
                it.text = ""
                tv_bp?.text = ""
                iv_up_and_down?.visibility = INVISIBLE
                iv_currency?.visibility = INVISIBLE
            } else {
                // For a spread such as "12BP", the range from 2 to 4 (the last two characters) is
                // drawn at 0.63 of the text size.
                if (price!!.contains("BP")) {
                    tv_price?.text =
                        TextFormatUtils2.applySizeSpan(price, price!!.length - 2, price!!.length, 0.63f)
                } else {
                    it.text = price
                }
                if (LinkTextUtils.isEmptyText(bp)) {
                    tv_bp?.text = ""
                } else {
                    tv_bp?.text = bp
                }
                ll_up_down?.visibility = VISIBLE
                iv_currency?.visibility = VISIBLE
            }
        }
    }

    /**
     * 美元债显示币种标识，其余隐藏
     */
    private fun setCurrency(bondCurrency: String?) {
        iv_currency?.let {
            when (bondCurrency) {
                "USD" -> {
                    it.visibility = VISIBLE
                    // A USD item shown as a spread also loses the direction row, leaving only the
                    // currency mark.
                    if(tv_price?.text.toString().contains("BP")){
                        ll_up_down?.visibility = GONE
                    }
                }
                else -> it.visibility = GONE
            }
        }
    }

    /**
     * 设置涨跌颜色及图标（1-上涨，2-下跌）
     */
    private fun setUpAndDown(pricePercent: Int?) {
        // Only codes 1 and 2 change colour; 0, 3, null and any other value stay grey.
        var textColor = Color.parseColor("#2B2B2B")
        when (pricePercent) {
            1 -> textColor = Color.parseColor("#FF0000") // 上涨
            2 -> textColor = Color.parseColor("#21AF5F") // 下跌
            0, 3 -> textColor = Color.parseColor("#2B2B2B")
        }

        tv_price?.setTextColor(textColor)
        tv_bp?.setTextColor(textColor)

        // The currency mark is tinted to match the direction even if setCurrency hides it
        // afterwards. For codes other than 1 and 2, the direction row is hidden and the arrow
        // image is left as it was.
        iv_up_and_down?.let {
            it.visibility = VISIBLE
            when (pricePercent) {
                1 -> {
                    iv_currency?.setImageDrawable(
                        DrawableUtils.getTintedDrawable(
                            context,
                            ContextCompat.getDrawable(context, R.mipmap.icon_dol),
                            ContextCompat.getColor(context, R.color.dol_red)
                        )
                    )
                    it.setImageResource(R.mipmap.icon_triangle_red)
                }
                2 -> {
                    iv_currency?.setImageDrawable(
                        DrawableUtils.getTintedDrawable(
                            context,
                            ContextCompat.getDrawable(context, R.mipmap.icon_dol),
                            ContextCompat.getColor(context, R.color.dol_green)
                        )
                    )
                    it.setImageResource(R.mipmap.icon_triangle_green)
                }
                else -> {
                    ll_up_down?.visibility = GONE
                    iv_currency?.setImageDrawable(
                        DrawableUtils.getTintedDrawable(
                            context,
                            ContextCompat.getDrawable(context, R.mipmap.icon_dol),
                            ContextCompat.getColor(context, R.color.color_2B2B2B)
                        )
                    )
                }
            }
        }
    }

    interface PriceItemListener {
        fun onItemPicked(item: NcdsItem)
        fun onItemAltPicked(item: NcdsItem)
    }

    /**
     * Receives the tapped cell's whole list and organisation name from the click handler above.
     */
    interface PriceGroupListener {
        fun onPriceGroupClick(cdrList: List<NcdsItem>, orgName: String?)
        fun onPriceGroupRelease()
    }

    /**
     * Alternates by index parity: 0, 2 and 4 get the first colour, while 1 and 3 get the second.
     */
    fun setStripedBackground(index: Int) {
        val backgroundColor = if (index % 2 == 0) {
            resources.getColor(R.color.price_item_bg1)
        } else {
            resources.getColor(R.color.price_item_bg2)
        }
        setBackgroundColor(backgroundColor)
    }
}
