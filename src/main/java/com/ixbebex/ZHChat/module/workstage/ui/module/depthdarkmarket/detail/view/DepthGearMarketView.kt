/*
 * Displays one price level of a depth market, with a bid price and an ask price. Each side can
 * also show a volume text and a DepthGearVolView bar. Callers push each side's price, volume
 * string and maximum volume through setBidQuotePrice and setAskQuotePrice, or reset both sides
 * with clearData. All three post their work to the view's queue, so the updates run later, in the
 * order they were posted. The showVol flag gates every volume update, and showVol(false) hides the
 * volume views right away.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixbebex.ZHChat.R
import com.ixbebex.ZHChat.utils.DensityUtils2
import com.ixbebex.ZHChat.utils.TextFormatUtils2

class DepthGearMarketView : RelativeLayout {
    var isBid = false
    /**
     * While false, the posted updates touch only the price texts.
     */
    var showVol = true

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.depth_gear_market_view, this)
        // Each bar is told its side once, at construction.
        findViewById<DepthGearVolView>(R.id.bid_vol_view).setBid(true)
        findViewById<DepthGearVolView>(R.id.ask_vol_view).setBid(false)
    }

    private fun getPrice(price: String, color: Int): CharSequence {
        // Every '-' is stripped before the empty check, so "", "-" and "--" all show the
        // placeholder. Any other value is formatted with buildSmallDecimalSpan, using 5 and the
        // side's color.
        return if (price.replace("-", "").isEmpty()) {
            getText("")
        } else TextFormatUtils2.buildSmallDecimalSpan(context, price, 5, color)
    }

    // Empty or "null" values are shown as a placeholder
    private fun getText(content: String): CharSequence {
        return if ("null" == content || TextUtils.isEmpty(content)) "- -" else content
    }

    fun clearData() {
        post {
            findViewById<TextView?>(R.id.bid_price)?.apply {
                text = getText("")
            }
            findViewById<TextView?>(R.id.ask_price)?.apply {
                text = getText("")
            }
            if (showVol) {
                findViewById<TextView?>(R.id.bid_vol)?.apply {
                    text = getText("")
                }
                // A zero maximum and a zero volume reset the bar.
                findViewById<DepthGearVolView>(R.id.bid_vol_view).setVolume(0f, 0f)

                findViewById<TextView?>(R.id.ask_vol)?.apply {
                    text = getText("")
                }
                findViewById<DepthGearVolView>(R.id.ask_vol_view).setVolume(0f, 0f)
            }
        }
    }

    fun showVol(showVol: Boolean) {
        this.showVol = showVol
        // Passing true only sets the flag and does not restore views hidden earlier.
        if (!showVol) {
            findViewById<TextView?>(R.id.bid_vol)?.visibility = View.GONE
            findViewById<DepthGearVolView?>(R.id.bid_vol_view)?.visibility = View.GONE
            findViewById<TextView?>(R.id.ask_vol)?.visibility = View.GONE
            findViewById<DepthGearVolView?>(R.id.ask_vol_view)?.visibility = View.GONE
            val bidParent = findViewById<RelativeLayout?>(R.id.bid_parent)
            val params = bidParent?.layoutParams
            if (params is LinearLayout.LayoutParams) {
                // The margin applies only when the parent uses LinearLayout params, and 50dp is
                // converted to pixels.
                params.marginEnd = DensityUtils2.dip2px(50f)
            }
        }
    }

    fun setAskQuotePrice(price: String, vol: String, maxVol: Float) {
        post {
            findViewById<TextView?>(R.id.ask_price)?.apply {
                text = getPrice(price, this@DepthGearMarketView.resources.getColor(R.color.color_F2950A))
            }
            if (showVol) {
                if (vol.isNotEmpty()) {
                    findViewById<TextView?>(R.id.ask_vol)?.apply {
                        // Only the integer part is shown: "12.5" displays "12", and ".5" gives "",
                        // which shows "- -".
                        text = getText(vol.split(".")[0])
                    }
                    findViewById<DepthGearVolView>(R.id.ask_vol_view)
                        .setVolume(maxVol, vol.toDouble().toFloat())
                } else {
                    findViewById<TextView?>(R.id.ask_vol)?.apply {
                        text = getText("")
                    }
                    // An empty volume keeps maxVol but draws the bar at zero.
                    findViewById<DepthGearVolView>(R.id.ask_vol_view)
                        .setVolume(maxVol, 0f)
                }
            }
        }
    }

    /**
     * Follows the same flow as setAskQuotePrice, but uses the bid views and color_5CC0F6.
     */
    fun setBidQuotePrice(price: String, vol: String, maxVol: Float) {
        post {
            findViewById<TextView?>(R.id.bid_price)?.apply {
                text = getPrice(price, this@DepthGearMarketView.resources.getColor(R.color.color_5CC0F6))
            }
            if (showVol) {
                if (vol.isNotEmpty()) {
                    findViewById<TextView?>(R.id.bid_vol)?.apply {
                        text = getText(vol.split(".")[0])
                    }
                    findViewById<DepthGearVolView>(R.id.bid_vol_view)
                        .setVolume(maxVol, vol.toDouble().toFloat())
                } else {
                    findViewById<TextView?>(R.id.bid_vol)?.apply {
                        text = getText("")
                    }
                    findViewById<DepthGearVolView>(R.id.bid_vol_view)
                        .setVolume(maxVol, 0f)
                }
            }
        }
    }

}
