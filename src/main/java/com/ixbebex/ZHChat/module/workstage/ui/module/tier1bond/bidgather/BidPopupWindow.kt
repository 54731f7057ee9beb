/*
 * Shows a full-width, focusable label beside an anchor view, and a touch outside closes it.
 * Callers set anchorView, fill text items with setItemText, then call showPopup. showPopup
 * measures the content at its natural size and shows it below the anchor as a drop-down or above
 * it at absolute screen coordinates.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.bidgather

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.utils.ScreenUtil

class BidPopupWindow : PopupWindow {
    private lateinit var mContext: Context
    private var contentView: View? = null
    var anchorView: View? = null
    private var orientation: BubbleCornerView.BubbleCornerOrientation = BubbleCornerView.BubbleCornerOrientation.BOTTOM
    private var offsetX = 0F
    private var centered = true

    constructor() : super() {}

    constructor(context: Context) : this(context, null) {}

    /**
     * Inflates the default layout when contentView is null. Only the constructors that take a
     * Context set mContext, and showPopup needs it.
     */
    constructor(context: Context, contentView: View?) : this() {
        this.mContext = context
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.isOutsideTouchable = true
        setBackgroundDrawable(null)
        this.isFocusable = true
        animationStyle = R.style.AlphaScaleAnim
        this.contentView = contentView
            ?: LayoutInflater.from(this.mContext).inflate(R.layout.tierbond_bidbond_popub_view, null)
        setContentView(this.contentView)

    }

    val contentHeight: Int
        get() {
            // measure(0, 0) passes UNSPECIFIED specs, so this is the content's natural size,
            // measured again on every read.
            getContentView().measure(0, 0)
            return getContentView().measuredHeight
        }
    val contentWidth: Int
        get() {
            getContentView().measure(0, 0)
            return getContentView().measuredWidth
        }

    fun <T : View?> findView(resId: Int): T {
        return contentView!!.findViewById<T>(resId)
    }

    fun setItemText(resId: Int, content: CharSequence?) {
        if (contentView != null) {
            val tv: TextView = findView(resId)
            tv.text = content
            // Whatever visibility the view had before, it is made visible once it gets text.
            tv.visibility = View.VISIBLE
        }
    }

    fun showPopup() {
        val location = IntArray(2)
        if (anchorView != null) {
            anchorView!!.getLocationOnScreen(location)
        }
        val screenUtil = ScreenUtil.getInstance(mContext)
        var gravity = Gravity.TOP
        // 锚点靠近屏幕底部时在其上方弹出，否则在下方弹出
        if (screenUtil.screenHeight - location[1] < screenUtil.screenHeight / 4) {
            gravity = Gravity.TOP
        } else {
            gravity = Gravity.BOTTOM
        }
        // Centers the content on the anchor: a 300 px anchor and 500 px content give -100.
        // anchorView must be non-null here despite the check above.
        var offX = (anchorView!!.width - contentWidth) / 2
        if (!centered) {
            offX = (anchorView!!.width / 2 - offsetX).toInt()
        }
        val offY = (anchorView!!.height - contentHeight) / 2
        when (gravity) {
            Gravity.BOTTOM -> showAsDropDown(anchorView, offX, 0, Gravity.CENTER_HORIZONTAL)
            // Puts the content's bottom edge on the anchor's top edge.
            Gravity.TOP -> showAtLocation(
                anchorView, Gravity.NO_GRAVITY,
                location[0] + offX, location[1] - contentHeight
            )

        }
    }
}
