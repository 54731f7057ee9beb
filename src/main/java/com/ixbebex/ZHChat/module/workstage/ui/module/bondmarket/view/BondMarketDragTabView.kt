/*
 * Shows bond-market indicator tabs as a horizontal, reorderable list of radio buttons. The
 * constructor binds a TabAdapter to this view and passes item clicks to dragTabListener. It also
 * attaches an ItemTouchHelper, whose BondMarketDragCallback moves and drag-state changes are
 * forwarded to the same listener. setData replaces the list, selectTab moves the checked flag and
 * refreshes only the affected rows, and TabAdapter styles each button from the flag and the
 * current skin theme.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

/**
 * 债券市场今日数据拖拽指标列表
 */
class BondMarketDragTabView : RecyclerView {

    /**
     * Bound to this view by bindToRecyclerView in the constructor, and read by selectTab, getData
     * and setData.
     */
    var adapter: TabAdapter? = null

    /**
     * Receives clicks, moves and drag-state changes; while it is null those events are dropped.
     */
    var dragTabListener: DragTabListener? = null

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Turning off change animations lets the notifyItemChanged calls in selectTab redraw a row
        // in place instead of cross-fading it.
        val itemAnimator = itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        adapter = TabAdapter().apply {
            bindToRecyclerView(this@BondMarketDragTabView)
            SkinUtils.skinAdapterView(context, this)
            setOnItemClickListener { baseAdapter, view, position ->
                dragTabListener?.onTabClick(position)
            }
        }
        // 拖动功能
        val callback = BondMarketDragCallback(adapter, object : DragTabListener {
            // Called from the drag callback; it only relays the positions to the outer listener.
            override fun onTabMove(from: Int, to: Int) {
                dragTabListener?.onTabMove(from, to)
            }

            override fun onDragStateChanged(dragging: Boolean) {
                dragTabListener?.onDragStateChanged(dragging)
            }

            // Left empty because clicks reach dragTabListener through the adapter's item click
            // listener.
            override fun onTabClick(position: Int) {}

        })
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(this)
    }

    /**
     * For example, with tab 0 checked, selectTab(2) unchecks 0 and checks 2, refreshes both rows
     * and scrolls to 2. If tab 2 is already checked, nothing is refreshed and the list does not
     * scroll. An index outside the list only clears the current check.
     */
    fun selectTab(selectedIndex: Int) {
        val data = adapter?.data ?: return
        var lastIndex = -1
        var currentIndex = -1
        for (i in data.indices) {
            if (i == selectedIndex) {
                if (data[i] == null || data[i].checked == false) {
                    data[i]?.checked = true
                    currentIndex = i
                }
                continue
            }
            if (data[i] != null && data[i].checked == true) {
                data[i]?.checked = false
                lastIndex = i
            }
        }
        if (lastIndex != -1) {
            adapter?.notifyItemChanged(lastIndex)
        }
        if (currentIndex != -1) {
            adapter?.notifyItemChanged(currentIndex)
            smoothScrollToPosition(currentIndex)
        }
    }

    /**
     * Returns the adapter's own list, or a new empty list when there is no adapter.
     */
    fun getData(): List<TabItem> = adapter?.data ?: arrayListOf()

    /**
     * selectedIndex is set before setNewData so the rebinding reads the new value. The checked
     * flags of the items are used as given.
     */
    fun setData(tabs: List<TabItem>, selectedIndex: Int) {
        adapter?.selectedIndex = selectedIndex
        adapter?.setNewData(tabs)
    }

    interface DragTabListener {

        fun onTabMove(fromPosition: Int, releasePosition: Int)

        fun onDragStateChanged(isDragging: Boolean)

        fun onTabClick(position: Int)
    }

    class TabAdapter : SkinQuickAdapter<TabItem, BaseViewHolder>(R.layout.market_tablayout_item2) {

        /**
         * Read only in bindSkinItem, where a value of 0 gives every button 10dp of horizontal
         * padding.
         */
        var selectedIndex = 0

        /**
         * Kept empty; all binding is done in bindSkinItem, which also receives the theme.
         */
        override fun convert(helper: BaseViewHolder?, item: TabItem?) {

        }

        /**
         * A checked tab gets a medium font, a selector background and a theme-dependent text
         * colour. An unchecked tab gets a light font and no background. A nonzero iconRes is drawn
         * to the left of the text.
         */
        override fun bindSkinItem(helper: BaseViewHolder?, item: TabItem?, themestyle: THEMESTYLE?) {
            val button  = helper?.getView<RadioButton>(R.id.button)
            button?.run {
                text = item?.name
                isChecked = item?.checked == true
                if (item?.iconRes == 0) {
                    setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(mContext.resources.getDrawable(item?.iconRes!!), null, null, null)
                }
                if (item?.checked !!) {
                    typeface = ResourcesCompat.getFont(mContext, R.font.source_hansanscn_medium)
                    if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                        setTextColor(mContext.resources.getColor(R.color.white))
                        setBackgroundResource(R.drawable.work_bond_today_bg_white_selector)
                    } else {
                        setBackgroundResource(R.drawable.work_bond_today_bg_dark_selector)
                        setTextColor(mContext.resources.getColor(R.color.color_21294F))
                    }
                } else {
                    typeface = ResourcesCompat.getFont(mContext, R.font.source_hansanscn_light)
                    setBackgroundResource(0)
                    if (themestyle == THEMESTYLE.STYLE_DEFAULT) {
                        setTextColor(mContext.resources.getColor(R.color.color_4A819C));
                    } else {
                        setTextColor(mContext.resources.getColor(R.color.color_899DD7));
                    }
                }

                // A width of 0 or less keeps the width from the item layout.
                if (item.width > 0) {
                    layoutParams.width = item.width
                }

                // 第一个
                if (selectedIndex == 0) {
                    val padding = DensityUtil2.dpToPx(10.0f);
                    setPadding(padding, 0, padding, 0)
                }
            }
        }
    }

    class TabItem {
        var name: String? = null
        var iconRes = 0
        var checked = false
        var width = 0

        constructor()

        constructor(name: String) {
            this.name = name
        }

        /**
         * Two tabs with equal names are equal even when their icon, checked state or width differ.
         */
        override fun equals(other: Any?): Boolean {
            val otherTab = other as TabItem?
            return name == otherTab?.name
        }

        /**
         * Hashes only the name, so it stays consistent with equals; a null name hashes to 0.
         */
        override fun hashCode(): Int {
            return name?.hashCode() ?: 0
        }
    }
}
