/*
 * Restyles a Material TabLayout so that each tab shows an inflated item with a text view and an
 * underline view. A listener added at construction gives the selected tab the selected colour, the
 * medium font, a visible 4 dp underline as wide as its text, and a width of its content plus 10
 * dp. The same listener gives an unselected tab the muted colour, the light font and a hidden
 * underline. decorateTabs is meant to run once tabs exist, and it gives each tab still lacking a
 * custom view the unselected look and a width measured up front. Each callback first forwards the
 * event to selectedListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.google.android.material.tabs.TabLayout
import com.ixbebex.ZHChat.utils.DensityUtil2

class BrokerTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {
    init {
        addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedListener?.onTabSelected(tab)
                val tv: TextView
                val line: View
                val v: View
                val ctv = tab.customView
                // A tab that was never decorated gets its item inflated here; an already decorated
                // tab reuses its own views.
                if (ctv == null) {
                    val li = LayoutInflater.from(context)
                    v = li.inflate(R.layout.broker_tablayout_item, null)!!
                    tv = v.findViewById(android.R.id.text1)
                    line = v.findViewById(R.id.line)
                    tab.customView = v
                } else {
                    v = ctv
                    tv = v.findViewById(android.R.id.text1)
                    line = v.findViewById(R.id.line)
                }
                tv.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_medium) }
                tv.setTextColor(Color.parseColor("#5CC0F6"))
                tv.text = tab.text
                // Measuring with no constraint gives the natural width, which sizes both the
                // underline and the whole tab.
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                line.visibility = View.VISIBLE
                line.layoutParams.width = tv.measuredWidth
                line.layoutParams.height = DensityUtil2.dpToPx(4f)
                // Example: an item measured at 60 px gets a width of 60 px plus 10 dp and wraps
                // its height.
                val lp = LinearLayout.LayoutParams(v.measuredWidth+DensityUtil2.dpToPx(10f), LayoutParams.WRAP_CONTENT)
                v.layoutParams = lp
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                selectedListener?.onTabUnselected(tab)
                var v: View? = null
                var tv: TextView? = null
                var line: View? = null
                val ctv = tab.customView
                // A tab without a custom view has nothing to restyle, so it is left as it is.
                if (ctv != null) {
                    v = ctv
                    tv = v.findViewById(android.R.id.text1)
                    line = v.findViewById(R.id.line)
                }
                if (tv != null) {
                    // INVISIBLE, unlike GONE, keeps the underline's space in the layout.
                    line!!.visibility = View.INVISIBLE
                    tv.setTextColor(Color.parseColor("#6D7DAB"))
                    tv.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_light) }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
               selectedListener?.onTabReselected(tab)
            }

        })
    }

    /**
     * Each callback reads this when a tab event fires, so declaring it after the init block does
     * not change the forwarding.
     */
    private var selectedListener: TabLayout.OnTabSelectedListener? = null

    fun decorateTabs() {
        // Tabs that already have a custom view, such as one selected before this call, are left
        // untouched.
        for (tabIndex in 0 until tabCount) {
            val tab = getTabAt(tabIndex)
            if (tab != null) {
                val ctv = tab.customView
                if (ctv == null) {
                    val li = LayoutInflater.from(context)
                    val v = li.inflate(R.layout.broker_tablayout_item, null)
                    val tv = v.findViewById<TextView>(android.R.id.text1)
                    tv.setTextColor(Color.parseColor("#6D7DAB"))
                    tv.text = tab.text
                    tv.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_medium) }
                    v.requestLayout()
                    // The width is measured while the medium font is set, which is the font the
                    // tab uses once it is selected; the light font replaces it only afterwards.
                    v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val lp = LinearLayout.LayoutParams(v.measuredWidth+DensityUtil2.dpToPx(10f), LayoutParams.WRAP_CONTENT)
                    v.layoutParams = lp
                    tv.typeface = context?.let { ResourcesCompat.getFont(it, R.font.roboto_light) }
                    tab.customView = v
                }
            }
        }
    }
}
