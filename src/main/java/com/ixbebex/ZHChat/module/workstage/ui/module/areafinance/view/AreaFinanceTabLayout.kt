/*
 * A TabLayout whose tabs use a custom item layout with a text label and an underline view,
 * restyled on selection. A listener added in init forwards each event to mSelectedListener and
 * then styles the tab. A selected tab gets blue medium-weight text and a visible line; an
 * unselected one gets grey regular text and a hidden line. refreshTabs gives tabs without one a
 * custom view sized by a measure pass and gives every line a rounded blue background. It then sets
 * the layout height to the first non-zero tab height.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

/**
 * 绘制一条蓝色的横线
 */
class AreaFinanceTabLayout(context: Context, attrs: AttributeSet?) :
    TabLayout(context, attrs) {

    init {
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                mSelectedListener?.onTabReselected(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                mSelectedListener?.onTabSelected(tab)
                var view: View
                var textView : TextView
                // A tab selected before refreshTabs has run gets its custom view inflated here, so
                // the selected styling still shows.
                if (tab.customView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.area_finance_tablayout_item, null)
                    textView = view.findViewById(R.id.text1)
                    tab.setCustomView(view)
                } else {
                    view = tab.customView!!
                    textView = view.findViewById(R.id.text1)
                }

                textView.typeface = ResourcesCompat.getFont(context!!, R.font.source_hansanscn_medium)

                textView.setTextColor(Color.parseColor("#3897F1"))
                textView.text = tab.getText()
                // Both states use 14sp, so only colour, font and the line change between them.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                val line: View = view.findViewById(R.id.line)
                line.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                mSelectedListener?.onTabUnselected(tab)
                // A tab without a custom view has nothing to restyle; the nullable locals turn
                // every step below into a no-op.
                var textView : TextView? =null
                var line :View? =null

                val view = tab.customView
                if(view != null){
                    textView= view.findViewById(R.id.text1)
                    line= view.findViewById(R.id.line)
                }
                line?.visibility = View.INVISIBLE
                textView?.setTextColor(Color.parseColor("#ABACAC"))

                textView?.typeface = ResourcesCompat.getFont(context!!, R.font.sf_ui_display_regular)

                textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
        })
    }

    /**
     * The external listener is called before this layout's own styling for each event.
     */
    var mSelectedListener: TabLayout.OnTabSelectedListener? = null


    fun refreshTabs() {
        val tabCount = tabCount
        // Stays 0 until the first tab that yields a measured height. Only that first value is used
        // for the whole layout.
        var newHeight = 0
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab? = getTabAt(i)
            if (tab != null) {
                var view: View?
                var textView: TextView
                if (tab.customView == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.area_finance_tablayout_item, null)
                    textView = view.findViewById(R.id.text1)
                    textView.setTextColor(Color.parseColor("#ABACAC"))
                    textView.text = tab.getText()
                    // The label is measured in the medium font used when selected. Its width plus
                    // 5dp then becomes the fixed tab width, so selecting the tab later does not
                    // need a wider slot.
                    textView.typeface = ResourcesCompat.getFont(context, R.font.source_hansanscn_medium)
                    view.requestLayout()
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    view.layoutParams =
                        LinearLayout.LayoutParams(view.measuredWidth + DensityUtil2.dpToPx(5f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    // After sizing, the label switches to the regular font of the unselected
                    // state.
                    textView.typeface = ResourcesCompat.getFont(context, R.font.sf_ui_display_regular)
                    tab.setCustomView(view)
                    if (newHeight == 0) newHeight = view!!.measuredHeight
                } else {
                    view = tab.customView
                    if (newHeight == 0 && view != null) {
                        newHeight = view!!.measuredHeight
                        // An existing custom view that has not been laid out yet reports 0, so it
                        // is measured here to get a usable height.
                        if (newHeight == 0) {
                            view!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                            newHeight = view!!.measuredHeight
                        }
                    }
                }
                // Every tab gets its own drawable instance, built from a 10dp argument and the
                // selection blue.
                val newDrawable = ViewDrawableHelper.createRoundedDrawable(DensityUtil2.dpToPx(10f), Color.parseColor("#3897F1"))
                val line = tab.customView?.findViewById<View>(R.id.line)
                if (line != null) {
                    line.background = newDrawable
                }
            }
        }
        // Height changes only if some tab measured above 0 and the layout already has layout
        // params.
        if (newHeight > 0) {
            val layoutParams = layoutParams
            if (layoutParams != null) {
                layoutParams.height = newHeight
            }
        }
    }
}
