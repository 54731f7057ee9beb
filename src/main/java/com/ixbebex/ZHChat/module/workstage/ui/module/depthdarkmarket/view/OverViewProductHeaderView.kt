/*
 * Draws one header cell whose look depends on two things: whether its value attribute equals the
 * big-title value 0, and whether it is checked. Construction inflates the layout, reads the title,
 * value and checked flag from XML, wires a click handler and applies the look. setViewChecked and
 * the static refresh reapply the look later. A click on an unchecked cell checks it and reports
 * the normal sort code to clickListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.R.styleable
import com.ixbebex.ZHChat.common.CommonListener

class OverViewProductHeaderView constructor(context: Context?, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Marks a big-title cell: updateAppearance compares currentValue against it, and getBID_TITLE
     * returns it.
     */
    private var selectedValue = 0
    private val smallTitle = 1
    private val sortNormal = 0
    private val sortUp = 1
    private val sortDown = 2
    /**
     * Gates the arrow visibility in init and every icon update in updateAppearance.
     */
    private var sortable = false
    var headerTitleTv: TextView? = null
    private var sortUpParent: View? = null
    private var sortUpIcon: ImageView? = null
    private var sortDownParent: View? = null
    private var sortDownIcon: ImageView? = null
    private var title: String? = ""
    private var currentValue: Int? = 0
    /**
     * Assigning this directly changes nothing on screen until refresh or setViewChecked runs.
     */
    var checked = false
    private var sortState = sortNormal
    var clickListener: CommonListener<Int>? = null

    companion object {
        @JvmStatic
        fun refresh(view: OverViewProductHeaderView) {
            view.updateAppearance()
        }

    }

    /**
     * Chooses one of four styles. A big-title cell (currentValue 0) gets 16dp text, white when
     * checked and color_6D7DAB when not; it sets no background, so any earlier background stays.
     * Any other value gets 12dp text on a rounded background. Example: value 1, checked, sortState
     * 2 gives color_21294F text on bg_r17_5cc0f6 and, if sortable, black up-off and down-on icons.
     */
    private fun updateAppearance() {
        if (currentValue == selectedValue) {
            if (checked) {
                headerTitleTv?.setTextColor(Color.WHITE)
                headerTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                if (sortable) {
                    if (sortState == sortUp) {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_white_up_on)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_white_down_off)
                    } else if (sortState == sortDown) {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_white_up_off)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_white_down_on)
                    } else {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_white_up_off)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_white_down_off)
                    }
                }
            } else {
                headerTitleTv?.setTextColor(
                        resources.getColor(R.color.color_6D7DAB))
                headerTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                // Unchecked cells show both arrows off whatever sortState holds.
                if (sortable) {
                    sortUpIcon?.setImageResource(R.mipmap.icon_sort_white_up_off)
                    sortDownIcon?.setImageResource(R.mipmap.icon_sort_white_down_off)
                }
            }
        } else {
            if (checked) {
                headerTitleTv?.setTextColor(
                        resources.getColor(R.color.color_21294F))
                setBackgroundResource(R.drawable.bg_r17_5cc0f6)
                headerTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                if (sortable) {
                    if (sortState == sortUp) {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_black_up_on)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_black_down_off)
                    } else if (sortState == sortDown) {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_black_up_off)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_black_down_on)
                    } else {
                        sortUpIcon?.setImageResource(R.mipmap.icon_sort_black_up_off)
                        sortDownIcon?.setImageResource(R.mipmap.icon_sort_black_down_off)
                    }
                }
            } else {
                setBackgroundResource(R.drawable.bg_r15_solid_4e000000)
                headerTitleTv?.setTextColor(
                        resources.getColor(R.color.color_515D91))
                headerTitleTv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                if (sortable) {
                    sortUpIcon?.setImageResource(R.mipmap.icon_sort_black_up_off)
                    sortDownIcon?.setImageResource(R.mipmap.icon_sort_black_down_off)
                }
            }
        }
    }

    // 设置选中或未选中
    fun setViewChecked(checked: Boolean) {
        this.checked = checked
        updateAppearance()
    }

    init {
        LayoutInflater.from(context).inflate(
                R.layout.work_depth_over_view_header_layout,
                this)
        headerTitleTv = findViewById(R.id.title)
        sortUpParent = findViewById(R.id.iv_sort_up_parent)
        sortUpIcon = findViewById(R.id.iv_sort_up)
        sortDownParent = findViewById(R.id.iv_sort_down_parent)
        sortDownIcon = findViewById(R.id.iv_sort_down)
        // Attributes are read by raw index, so 0, 2 and 3 must match the entry order of the
        // OverViewProductHeaderView styleable. Index 2 is the title, index 3 is the value (default
        // 0, a big title) and index 0 is the initial checked flag.
        val array = context?.obtainStyledAttributes(attrs,
                styleable.OverViewProductHeaderView)
        array?.let {
            title = array.getString(2)
            currentValue = array.getInt(3,
                    selectedValue)
            checked = array.getBoolean(0, false)
            array.recycle()
        }
        headerTitleTv?.text = title
        if (sortable) {
            sortUpParent?.visibility = VISIBLE
            sortDownParent?.visibility = VISIBLE
        }
        // Only an unchecked cell reacts: it checks itself, redraws and reports sortNormal (0).
        // Clicking a checked cell does nothing, so unchecking must go through
        // setViewChecked(false).
        setOnClickListener {
            if (!checked) {
                checked = true
                refresh(this)
                clickListener?.onBack(getSORT_NORMAL())
            }

        }
        // Applies the style once the XML state is loaded.
        updateAppearance()
    }

    fun getBID_TITLE(): Int { // 大标题
        return selectedValue
    }

    fun getSORT_NORMAL(): Int {
        return sortNormal
    }

    fun getSORT_UP(): Int {
        return sortUp
    }

    fun getSORT_DOWN(): Int {
        return sortDown
    }

    /**
     * Returns 1, though any value other than 0 gets the 12dp style.
     */
    fun getSMALL_TITLE(): Int {
        return smallTitle
    }
}
