/*
 * Shows a bubble popup where the user picks blue-rise or red-rise colouring. The constructor
 * inflates the layout, styles the bubble and both labels from the theme options and the saved
 * setting, and wires clicks that save the choice, notify listener only on a change, and dismiss.
 * setAnchor must be called before show, because show displays nothing while anchorView is null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.risedropmenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.commonview.BasePopupWindow
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware

class RiseDropPopup(context: Context) : BasePopupWindow(context), ThemeAware {

    private val context: Context
    private var anchorView: View? = null
    /**
     * Receives the newly chosen setting value, and only when it differs from the one read when the
     * popup was built.
     */
    var listener: CommonListener<Int>? = null
    private var options: Options? = null

    init {
        this.context = context
        //宽度
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        //高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //点击外部可关闭
        isOutsideTouchable = true
        //透明背景
        setBackgroundDrawable(null)
        //是否可获取焦点
        isFocusable = true
        val style: Int = R.style.AlphaScaleAnim
        //进入退出的动画
        animationStyle = style

        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.composite_screen_setting_popu_view, null)
        SkinUtils.skinThemeAware(context, this)
        contentView = layout
        // Stroke, shadow, blur and stroke width are zeroed; the fill is white in the default theme
        // and dark otherwise.
        if (layout is BubbleCornerView) {
            val bubbleView = layout
            bubbleView.strokeColor = 0
            bubbleView.shadowColor = 0
            bubbleView.setBlurMaskWidth(0f)
            bubbleView.setStrokeWidth(0f)
            bubbleView.setPadding(10)
            // While options is null this check is false, so the dark fill and dark colours below
            // are used.
            if (options?.isDefaultState == true) {
                bubbleView.setFillColor(Color.WHITE)
            } else {
                bubbleView.setFillColor(Color.parseColor("#FF1F274B"))
            }

        }
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
        val typefaceLight: Typeface? = ResourcesCompat.getFont(context, R.font.source_hansanscn_light)
        // Read once here; both click handlers compare against this value, not against the current
        // cache.
        val riseDropSetting = RiseDropSetting.getSavedSetting()
        val tvBlueRise = layout.findViewById<TextView>(R.id.tv_blue_rise)
        val tvRedRise = layout.findViewById<TextView>(R.id.tv_red_rise)
        val view: View = layout.findViewById<View>(R.id.line)
        // The selected label gets the medium typeface and its accent colour; the other gets the
        // light typeface and a muted colour that differs between the two themes.
        if (options?.isDefaultState == true) {
            view.setBackgroundColor(Color.parseColor("#FFC8D2DA"))
            if (riseDropSetting == RiseDropSetting.blueRise) {
                tvBlueRise.setTextColor(context.resources.getColor(R.color.color_34C451))
                tvBlueRise.setTypeface(typeface)
                tvRedRise.setTextColor(context.resources.getColor(R.color.color_94AAB5))
                tvRedRise.setTypeface(typefaceLight)
            } else {
                tvBlueRise.setTextColor(context.resources.getColor(R.color.color_94AAB5))
                tvBlueRise.setTypeface(typefaceLight)
                tvRedRise.setTextColor(context.resources.getColor(R.color.color_FE2F3E))
                tvRedRise.setTypeface(typeface)
            }
        } else {
            view.setBackgroundColor(Color.parseColor("#4D000000"))
            if (riseDropSetting == RiseDropSetting.blueRise) {
                tvBlueRise.setTextColor(context.resources.getColor(R.color.color_34C451))
                tvBlueRise.setTypeface(typeface)
                tvRedRise.setTextColor(context.resources.getColor(R.color.color_6E9DCC))
                tvRedRise.setTypeface(typefaceLight)
            } else {
                tvBlueRise.setTextColor(context.resources.getColor(R.color.color_6E9DCC))
                tvBlueRise.setTypeface(typefaceLight)
                tvRedRise.setTextColor(context.resources.getColor(R.color.color_FE2F3E))
                tvRedRise.setTypeface(typeface)
            }
        }
        // saveSetting runs even when the choice is unchanged; only onBack is conditional.
        tvBlueRise.setOnClickListener {
            RiseDropSetting.saveSetting(RiseDropSetting.blueRise)
            if (riseDropSetting != RiseDropSetting.blueRise) {
                listener?.onBack(RiseDropSetting.blueRise)
            }
            dismiss()
        }
        tvRedRise.setOnClickListener {
            RiseDropSetting.saveSetting(RiseDropSetting.redRise)
            if (riseDropSetting != RiseDropSetting.redRise) {
                listener?.onBack(RiseDropSetting.redRise)
            }
            dismiss()
        }
    }

    fun setAnchor(view: View) {
        anchorView = view
    }

    fun show() {
        // Points the bubble's top arrow at the anchor; with no anchor, anchorView is passed as
        // null.
        if (this.contentView is BubbleCornerView) {
            val reqOrientation = BubbleCornerView.BubbleCornerOrientation.TOP
            (this.contentView as BubbleCornerView).setBubbleParams(reqOrientation, anchorView)
        }
        anchorView?.let {
            // 计算偏移
            val offsetX = (it.width - measuredWidth) / 2
            val offsetY = (it.height - measureHeight) / 2
            showAsDropDown(it, offsetX, 0, Gravity.CENTER_HORIZONTAL)
        }
    }

    /**
     * Stores the theme options that the constructor checks through isDefaultState.
     */
    override fun setOptions(options: Options?) {
        this.options = options
    }

    override fun attachThemeStyle() {
    }
}
