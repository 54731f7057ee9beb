/*
 * Shows a vertical, single-select list of filter tabs whose row backgrounds frame the selected
 * one. Clicks pass through TabAdapter to flip each TabItem's selected flag and update
 * selectedPosition, then reach itemClickListener and rebind every row. bindSkinItem reads both the
 * flags and selectedPosition, so they must agree; clicks and setData keep them in step.
 * Backgrounds come from a per-style cache of GradientDrawables that are recoloured on each bind to
 * follow the skin state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.SkinUtils
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class BondFilterTabRecyclerView : RecyclerView {

    lateinit var basicAdapter: TabAdapter

    /**
     * Called only when some selected flag actually changed, after the flags are updated but before
     * the rows are rebound, so it can read the new selection.
     */
    var itemClickListener : BaseQuickAdapter.OnItemClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        layoutManager = LinearLayoutManager(context)
        basicAdapter = TabAdapter(ArrayList())
        SkinUtils.skinAdapterView(context,basicAdapter)
        basicAdapter.bindToRecyclerView(this)

        basicAdapter.setOnItemClickListener { adapter, view, position ->
            val size = adapter.data.size
            var changed = false
            // Clears every other tab and selects the clicked one: clicking row 3 with row 1
            // selected sets row 1 false, row 3 true and selectedPosition 3.
            for (index in 0 until size) {
                val item = adapter.data[index] as TabItem
                // clicking the tab that is already selected stops the update here
                if(index == position && item.selected){
                    break
                }
                if(item.selected != (index==position)) changed = true
                item.selected = index==position
                if(index == position){
                    basicAdapter.selectedPosition = index
                }
            }

            if(changed){
                itemClickListener?.onItemClick(adapter,view,position)
                adapter.notifyDataSetChanged()
            }

        }

        val itemAnim = itemAnimator
        if(itemAnim is SimpleItemAnimator){
            itemAnim.supportsChangeAnimations = false
        }
    }

    fun refresh(){
        basicAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own data list, so edits to its items are drawn only on the next
     * rebind, for example through refresh.
     */
    fun getData():List<TabItem>{
        return basicAdapter.data
    }

    fun setData(list : List<TabItem>){
        // the first selected tab becomes the selected position
        for (index in 0 until list.size) {
            if(list[index].selected){
                basicAdapter.selectedPosition = index
                break
            }
        }
        basicAdapter.setNewData(list)
    }

    class TabAdapter(data: MutableList<TabItem>):SkinQuickAdapter<TabItem, BaseViewHolder>(R.layout.item_bond_broker_filter_dark_basic_layout, data){

        var selectedPosition = 0
        /**
         * Stays 0, which matches none of the named styles, so the selected row's drawable gets
         * square corners and a transparent fill.
         */
        private var selectedStyle = 0

        /**
         * One drawable per style, shared by every row that uses that style; recolouring it in
         * resolveBackground changes all of those rows at once.
         */
        private val drawableCache = HashMap<Int,GradientDrawable>()

        private val cornerRadius = DensityUtil2.dpToPx(10f)

        /**
         * When false, a last row directly below the selected one gets only the upper-right curve
         * instead of both right-hand curves.
         */
        var roundLastItem = true

        //样式1 没有
        private val plainStyle = -1

        //样式2 上圆角
        private val topStyle = 1

        //样式3 下圆角
        private val bottomStyle = 2

        //样式4 中间
        private val middleStyle = 3


        /**
         * Caches and returns the drawable for a style. The radii run top-left, top-right,
         * bottom-right, bottom-left as x,y pairs, so top curves only the upper-right corner,
         * bottom the lower-right, middle both right corners, and anything else none.
         */
        private fun createDrawable(style: Int) : GradientDrawable{
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#232C4F"))
            drawable.cornerRadius = cornerRadius.toFloat()
            val radii =  if(style == topStyle) floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f, 0f, 0f)
            else if(style == bottomStyle) floatArrayOf(0f, 0f, 0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f)
            else if(style == middleStyle) floatArrayOf(0f, 0f, cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), 0f, 0f)
            else floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            drawable.cornerRadii = radii
            drawableCache[style] = drawable
            return drawable
        }

        /**
         * Recolours the cached drawable: transparent when selected, otherwise the dark fill only
         * when options exist and are non-default, and the light fill when options are null or
         * default. Only selectedStyle is passed with true, so each shared drawable always gets one
         * kind of colour.
         */
        private fun resolveBackground(style: Int, isSelectedState :Boolean) : GradientDrawable?{
            val drawable = if(drawableCache.containsKey(style)) drawableCache[style] else createDrawable(style)

            val bgColor = when(options?.isDefaultState == false){
                true -> Color.parseColor("#232C4F")
                false -> Color.parseColor("#EAF2F7")
            }

            if(isSelectedState){
                drawable?.setColor(Color.TRANSPARENT)
            } else {
                drawable?.setColor(bgColor)
            }

            return drawable
        }

        override fun bindSkinItem(helper: BaseViewHolder?, item: TabItem?, theme: THEMESTYLE) {
            if(helper == null) return

            val colorNormal = when(options?.isDefaultState == false){
                true -> mContext.resources.getColor(R.color.white)
                false -> mContext.resources.getColor(R.color.color_323435)
            }

            val colorSelected = when(options?.isDefaultState == false){
                true -> mContext.resources.getColor(R.color.color_5CC0F6)
                false -> mContext.resources.getColor(R.color.color_0089CE)
            }

            val textView = helper.getView<TextView>(R.id.text)
            val targetView = helper.itemView

            item?.let {
                textView.setText(it.label)
                helper.setVisible(R.id.light2,it.lightVisible)
                if(it.selected){
                    helper.setTextColor(R.id.text,colorSelected)
                }else{
                    helper.setTextColor(R.id.text,colorNormal)
                }

                // INVISIBLE rather than GONE keeps the tag's space in the layout.
                if(it.tagVisible){
                    helper.getView<View>(R.id.tag).background = ViewDrawableHelper.createStrokedDrawable(0, cornerRadius, 0, colorSelected)
                    helper.getView<View>(R.id.tag).visibility = View.VISIBLE
                }else{
                    helper.getView<View>(R.id.tag).visibility = View.INVISIBLE
                }

                val position = helper.adapterPosition

                // With five rows and selectedPosition 2: row 0 gets top, row 1 bottom, row 2 the
                // transparent selected drawable, row 3 top, row 4 bottom. First and last rows are
                // tested before the neighbour cases, so row 0 above a selected row 1 gets middle.
                if(it.selected){
                    targetView.background = resolveBackground(selectedStyle, true)
                }else if(position == 0){
                    if(selectedPosition-1 == position){
                        targetView.background = resolveBackground(middleStyle, false)
                    }else{
                        targetView.background = resolveBackground(topStyle,false)
                    }
                }else if(position == data.size -1){

                    if(selectedPosition+1 == position){
                        targetView.background = if(roundLastItem) resolveBackground(middleStyle, false) else resolveBackground(topStyle,false)
                    }else{
                        targetView.background = resolveBackground(bottomStyle, false)
                    }

                }else if(position == selectedPosition+1){
                    targetView.background = resolveBackground(topStyle, false)
                }else if(position == selectedPosition-1){
                    targetView.background = resolveBackground(bottomStyle, false)
                }else{
                    targetView.background = resolveBackground(plainStyle, false)
                }

            }

        }

        override fun convert(helper: BaseViewHolder, item: TabItem?) {

        }

    }

    class TabItem{

        var itemId = 0

        var label : String? = null

        var selected = false

        var lightVisible = false

        var tagVisible = false

        constructor()

        constructor(itemId: Int, label: String?) : this() {
            this.itemId = itemId
            this.label = label
        }

        constructor(itemId: Int, label: String?, selected: Boolean) : this() {
            this.itemId = itemId
            this.label = label
            this.selected = selected
        }

        /**
         * Equality and hash use only itemId, so two tabs with the same id but different labels or
         * flags count as equal in collections.
         */
        override fun equals(other: Any?): Boolean {
            if(other !is TabItem) return false
            return itemId == other.itemId
        }

        override fun hashCode(): Int {
            return itemId
        }
    }
}
