/*
 * A TabLayout that shows each tab through an inflated custom view holding a text view and an
 * underline bar. The selected tab gets the selected colour, a medium font and a visible rounded
 * line sized to its text. Unselected tabs get the normal colour, a light font and a hidden line.
 * Colours come from XML attributes, falling back to the field defaults, and setColor can change
 * them later, repainting the views that already exist. An internal listener registered in init
 * does this restyling and then forwards every event to selectedListener. updateTabViews builds the
 * missing custom views for tabs that are already added.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.ThemeAware
import com.ixbebex.ZHChat.utils.DensityUtil2

class MarketTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs), ThemeAware {
    /**
     * Receives all three tab callbacks, each only after the internal listener has restyled the
     * tab.
     */
    var selectedListener: TabLayout.OnTabSelectedListener? = null
    var option: Options? = null
    var attrs: AttributeSet? = attrs

    var textNormalColor: Int = Color.parseColor("#5CC0F6")
    var textSelectedColor: Int = Color.parseColor("#6E7596")
    var lineSelectedColor: Int = Color.parseColor("#6E7596")
    /**
     * Extra width on each side of a tab, passed through DensityUtil2.dpToPx after being doubled.
     */
    var marginHorizontalWidth: Float = 5f

    /**
     * This single instance becomes the background of every tab's line view. setColor replaces it
     * rather than changing it.
     */
    var bottomLineBg: GradientDrawable? = null

    init {
        // 获取自定义属性
        val array = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.MarketTabLayout)
        // Each colour keeps the field default when unset.
        textNormalColor = array.getColor(com.ixbebex.ZHChat.R.styleable.MarketTabLayout_marketTabLayout_b_textNormalColor, textNormalColor)
        textSelectedColor = array.getColor(com.ixbebex.ZHChat.R.styleable.MarketTabLayout_marketTabLayout_c_textSelectedColor, textSelectedColor)
        lineSelectedColor = array.getColor(com.ixbebex.ZHChat.R.styleable.MarketTabLayout_marketTabLayout_a_lineSelectedColor, lineSelectedColor)
        array.recycle()

        bottomLineBg = GradientDrawable().apply {
            setColor(lineSelectedColor)
            cornerRadius = DensityUtil2.dpToPx(3F).toFloat()
        }

        // 初始化主题改变监听
        SkinUtils.skinThemeAware(context, this)

        super.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                selectedListener?.onTabReselected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView: View
                val textView: TextView
                val lineBottom: View

                // A tab selected before updateTabViews has run has no custom view yet, so one is
                // inflated here.
                if (null == tab.customView) {
                    tabView = LayoutInflater.from(context).inflate(R.layout.market_tablayout_item, null)
                    textView = tabView.findViewById<View>(android.R.id.text1) as TextView
                    tab.setCustomView(tabView)
                } else {
                    tabView = tab.customView!!
                    textView = tabView.findViewById<View>(android.R.id.text1) as TextView
                }

                textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                textView.setTextColor(textSelectedColor)

                textView.text = tab.text
                // measure(0, 0) uses unspecified specs, so the widths below are the natural sizes
                // for the medium font and the text just set. That is why the font and text must be
                // set before this call.
                tabView.measure(0, 0)
                lineBottom = tabView.findViewById(R.id.line)
                lineBottom.background = bottomLineBg
                lineBottom.visibility = View.VISIBLE
                // The underline is as wide as the measured text, not the whole tab.
                lineBottom.layoutParams.width = textView.measuredWidth
                lineBottom.layoutParams.height = DensityUtil2.dpToPx(4F)

                // The tab width is the measured view plus dpToPx(2 × marginHorizontalWidth). For
                // example, a 60 px view with the default 5f adds dpToPx(10f).
                tabView.layoutParams = LinearLayout.LayoutParams(tabView.measuredWidth + DensityUtil2.dpToPx(marginHorizontalWidth * 2), LayoutParams.WRAP_CONTENT)

                selectedListener?.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                var textView: TextView? = null
                var lineBottom: View? = null
                // If a tab has no custom view, both locals stay null, so the null-safe calls below
                // do nothing.
                tabView?.run {
                    textView = findViewById<View>(android.R.id.text1) as TextView
                    lineBottom = findViewById<View>(R.id.line)
                }
                lineBottom?.visibility = View.INVISIBLE
                textView?.setTextColor(textNormalColor)
                // The width is not remeasured here, so the tab keeps the size from its last sizing
                // pass.
                textView?.typeface = ResourcesCompat.getFont(context, R.font.roboto_light)

                selectedListener?.onTabUnselected(tab)
            }
        })
    }

    /**
     * Only tabs without a custom view get one. It is styled as unselected, and the layout's height
     * is taken from the first tab whose measured height is non-zero.
     */
    fun updateTabViews() {
        var tabHeight = 0
        for (i in 0 until this.getTabCount()) {
            val tab = getTabAt(i)
            if (tab != null) {
                if (null == tab.customView) {
                    val tabView: View
                    val textView: TextView
                    tabView = LayoutInflater.from(context).inflate(R.layout.market_tablayout_item, null)
                    textView = tabView.findViewById<View>(android.R.id.text1) as TextView
                    textView.setTextColor(textNormalColor)
                    textView.text = tab.text
                    textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium)
                    tabView.requestLayout()
                    tabView.measure(0, 0)
                    tabView.layoutParams = LinearLayout.LayoutParams(tabView.measuredWidth + DensityUtil2.dpToPx(marginHorizontalWidth * 2), LayoutParams.WRAP_CONTENT)
                    // The width above was measured with the medium font before switching to light,
                    // so the tab already fits its wider selected style.
                    textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_light)
                    tab.setCustomView(tabView)
                    if (tabHeight == 0) {
                        tabHeight = tabView.measuredHeight
                    }
                } else {
                    val tabView = tab.customView
                    // An existing custom view that has never been measured reports 0, so the loop
                    // moves on to later tabs.
                    if (tabHeight == 0 && tabView != null) {
                        tabHeight = tabView.measuredHeight
                    }
                }
            }
        }
        // If no tab gave a height, the layout height is left as it was. Otherwise layoutParams
        // must already exist, as it does once the view is inflated into a parent.
        if(tabHeight > 0) {
            layoutParams.height = tabHeight
        }
    }

    /**
     * Tabs with no custom view yet get the new colours later, when onTabSelected or updateTabViews
     * creates their view.
     */
    fun setColor(normal: Int, selected: Int, line: Int) {
        textNormalColor = normal
        textSelectedColor = selected
        lineSelectedColor = line
        // A new drawable is built so that the line views reassigned below show the new colour.
        bottomLineBg = GradientDrawable().apply {
            setColor(line)
            cornerRadius = DensityUtil2.dpToPx(3F).toFloat()
        }
        for (i in 0 until getTabCount()) {
            val tab = getTabAt(i)
            if (tab != null) {
                val tabView = tab.customView
                if (tabView != null) {
                    val textView = tabView.findViewById<View>(android.R.id.text1) as TextView
                    // The selected state is read from the tab itself, so repainting keeps the
                    // current selection intact.
                    if (tab.isSelected) {
                        textView.setTextColor(selected)
                    } else {
                        textView.setTextColor(normal)
                    }
                    val line = tabView.findViewById<View>(R.id.line)
                    // findViewById may find no line view, in which case this step is skipped.
                    line?.background = bottomLineBg
                }
            }
        }
    }

    /**
     * The dark and light presets both use the same colour for the selected text and the line.
     */
    fun setDefaultThemeColor(isBlackTheme: Boolean = false) {
        if (isBlackTheme) {
            setColor(Color.parseColor("#56666D"), Color.parseColor("#0089CE"), Color.parseColor("#0089CE"))
        } else {
            setColor(Color.parseColor("#6E7596"), Color.parseColor("#5CC0F6"), Color.parseColor("#5CC0F6"))
        }
    }

    override fun setOptions(options: Options?) {
        option = options
    }

    override fun attachThemeStyle() {

    }
}
