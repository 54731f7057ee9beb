/*
 * Gives the tabs a custom item view whose text colour, font and underline change with selection. A
 * listener added at construction first forwards each tab event to tabListener, then restyles the
 * tab. On selection it inflates the item view if the tab has none. It then shows the underline at
 * the text's width and widens the tab to its measured width plus 10dp. On unselection it hides the
 * underline and dims the text. inflateTabViews gives tabs that have no custom view yet the
 * unselected look and the same width rule, acting only on tabs present when it is called.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.utils.DensityUtil2

class MoneyTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    /**
     * Receives each tab event before this class restyles the tab; while null, events only trigger
     * the styling.
     */
    private var tabListener: TabLayout.OnTabSelectedListener? = null
    init {
        this.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                tabListener?.onTabReselected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tabListener?.onTabSelected(tab)
                val customView = tab.customView
                val textView: TextView
                val view: View
                // A tab selected without a custom view gets the item layout here, so the text and
                // underline lookups below have a view to search.
                if (customView == null) {
                    view = LayoutInflater.from(context)
                        .inflate(R.layout.market_over_tablayout_item, null)!!
                    textView = view.findViewById<View>(android.R.id.text1) as TextView
                    tab.setCustomView(view)
                } else {
                    view = tab.customView!!
                    textView = view.findViewById<View>(android.R.id.text1) as TextView
                }
                textView.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_medium) }
                textView.setTextColor(Color.parseColor("#5CC0F6"));
                textView.text = tab.text
                // Zero measure specs mean UNSPECIFIED, so this yields the item's natural size with
                // the medium font, which sets both the underline width and the tab width below.
                view.measure(0, 0)
                val lineView = view.findViewById<View>(R.id.line)
                lineView.visibility = View.VISIBLE
                lineView.layoutParams.width = textView.measuredWidth
                lineView.layoutParams.height = DensityUtil2.dpToPx(4f)
                // The width is fixed at measure time, so a later text change does not resize the
                // tab until it is selected again.
                view.layoutParams = LinearLayout.LayoutParams(
                    view.measuredWidth + DensityUtil2.dpToPx(10f),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tabListener?.onTabUnselected(tab)
                val customView = tab.customView
                var textView: TextView? = null
                var lineView: View? = null
                if (customView != null) {
                    // Lookups happen only when a custom view exists; a tab never given one is left
                    // untouched on unselection.
                    textView = customView.findViewById<View>(android.R.id.text1) as TextView?
                    lineView = customView.findViewById<View>(R.id.line)
                }
                // Tab view has been created
                if (textView != null) {
                    lineView!!.visibility = View.INVISIBLE
                    textView.setTextColor(Color.parseColor("#6E7596"))
                    textView.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_light) }
                }

            }
        })
    }

    /**
     * Adds a custom view to every tab that does not have one yet.
     */
    fun inflateTabViews() {
        val tabCount = tabCount
        for (i in 0 until tabCount) {
            val tab = getTabAt(i)
            if (tab != null) {
                // Tabs that already have a custom view keep their current styling; only tabs
                // without one are built here.
                if (tab.customView == null) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.market_over_tablayout_item, null)
                    val textView = view.findViewById<View>(android.R.id.text1) as TextView
                    textView.setTextColor(Color.parseColor("#6E7696"))
                    textView.text = tab.text
                    // The medium face is applied only while measuring, so the reserved width fits
                    // the selected state's font; the light face of an unselected tab is set after
                    // measuring.
                    textView.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_medium) }
                    view.requestLayout()
                    view.measure(0, 0)
                    view.layoutParams = LinearLayout.LayoutParams(
                        view.measuredWidth + DensityUtil2.dpToPx(10f),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    textView.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_light) }
                    tab.setCustomView(view)
                }
            }
        }
    }
}
