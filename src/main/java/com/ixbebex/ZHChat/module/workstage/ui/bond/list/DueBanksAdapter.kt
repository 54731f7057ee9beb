package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.DueBanks
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import com.ixbebex.ZHChat.module.workstage.ui.areafinance.AreaFinanceFragment
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class DueBanksAdapter() : BaseListAdapter<BondDataItem>(R.layout.item_due_banks_list_layout) {

    /**
     * Read only in convert: 0 highlights the down arrow, anything else the up arrow. A new value
     * shows once rows are rebound.
     */
    private var sortMode = 0
    /**
     * Order of prd values that fixes each card's colour, so a term keeps its colour when rows
     * move.
     */
    private var prdList: List<String>? = null
    /**
     * Touch state is held once for the adapter and shared by every row's inner list. lastTouchY is
     * reset on ACTION_DOWN, and atTop and atBottom are reset on every move.
     */
    private var lastTouchY = 0f
    private var atBottom = false
    private var atTop = true
    /**
     * bgColors and the other four palettes are indexed by the same position taken modulo
     * bgColors.size, so all must keep six entries in the same colour order.
     */
    private val bgColors = arrayOf(
        Color.parseColor("#DEEDFF"),
        Color.parseColor("#DEF7F4"),
        Color.parseColor("#FFF0DB"),
        Color.parseColor("#FFEAE1"),
        Color.parseColor("#FFE6F5"),
        Color.parseColor("#EAE6FF"),
    )
    private val lineColors = arrayOf(
        Color.parseColor("#D1E1F4"),//蓝
        Color.parseColor("#D1F0EC"),//绿
        Color.parseColor("#F5E2C9"),//黄
        Color.parseColor("#FADFD3"),//橙
        Color.parseColor("#F9D9ED"),//粉
        Color.parseColor("#DDD8FA")//紫
    )
    private val tagColors = arrayOf(
        Color.parseColor("#57A3FF"),//蓝
        Color.parseColor("#46BFAE"),//绿
        Color.parseColor("#F7A434"),//黄
        Color.parseColor("#FF8742"),//橙
        Color.parseColor("#F765D5"),//粉
        Color.parseColor("#A17AFC")//紫
    )

    private val orgBgColors = arrayOf(
        Color.parseColor("#ECF5FF"),//蓝
        Color.parseColor("#E1FBF8"),//绿
        Color.parseColor("#FFEED7"),//黄
        Color.parseColor("#FFECE3"),//橙
        Color.parseColor("#FDE8F5"),//粉
        Color.parseColor("#EBE8FF")//紫
    )

    private val titleBgColors = arrayOf(
        Color.parseColor("#F4F9FF"),//蓝
        Color.parseColor("#F3FCFB"),//绿
        Color.parseColor("#FFF3E3"),//黄
        Color.parseColor("#FFF3ED"),//橙
        Color.parseColor("#FFF1FA"),//粉
        Color.parseColor("#F3F1FF")//紫
    )

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder?, item: BondDataItem?) {
        super.convert(holder, item)
        // Rows that are not DueBanks keep only what the base adapter bound.
        if (item !is DueBanks) return
        holder?.setText(R.id.due_banks_title, item.prd)
        holder?.setText(R.id.due_banks_prd, item.prd)
        val mOrgList = holder?.getView<RecyclerView>(R.id.recyclerView)
        if (sortMode == 0) {
            holder?.setImageResource(R.id.rate_change_up,R.mipmap.icon_arrow_up_normal)
            holder?.setImageResource(R.id.rate_change_down,R.mipmap.icon_arrow_down_light)
        } else {
            holder?.setImageResource(R.id.rate_change_up,R.mipmap.icon_arrow_up_light)
            holder?.setImageResource(R.id.rate_change_down,R.mipmap.icon_arrow_down_normal)
        }
        // The pin toggle shows only for a provincial-association user whose storage is "1".
        val userAuth = AreaFinanceFragment.userAuth
        holder?.setVisible(
            R.id.due_banks_top,
            userAuth != null && userAuth.assertProvincialAssociation() && "1" == userAuth.storage
        )

        if (item.top == "1") {
            holder?.setImageResource(R.id.due_banks_top,R.mipmap.icon_due_banks_top_on)
        } else {
            holder?.setImageResource(R.id.due_banks_top,R.mipmap.icon_due_banks_top_off)
        }
        // Arrow and pin taps are reported through the adapter's child click listener rather than
        // handled here.
        holder?.addOnClickListener(R.id.rate_change_up)
        holder?.addOnClickListener(R.id.rate_change_down)
        holder?.addOnClickListener(R.id.due_banks_top)
        holder?.getAdapterPosition()?.apply {
            // Colour comes from the prd's index in prdList, falling back to the adapter position;
            // e.g. index 7 with six colours picks colour 1.
            val colorPosition = prdList?.indexOfFirst {
                it == item.prd
            }
            val position = if (colorPosition != null && colorPosition >= 0) {
                colorPosition % bgColors.size
            } else {
                this % bgColors.size
            }
            holder.getView<CardView>(R.id.cardView).setCardBackgroundColor(
                ColorStateList.valueOf(bgColors[position])
            )

            val strokeColor = lineColors[position]
            holder.setBackgroundColor(R.id.due_banks_table_title, titleBgColors[position])

            ViewDrawableHelper.setStrokedBackground(
                holder.getView<View>(R.id.due_banks_table),
                DensityUtil2.dpToPx(0.5f),
                DensityUtil2.dpToPx(2f),
                strokeColor,
                0
            )
            ViewDrawableHelper.setStrokedBackground(
                holder.getView<View>(R.id.due_banks_split),
                0,
                DensityUtil2.dpToPx(2f),
                0,
                strokeColor
            )
            ViewDrawableHelper.setStrokedBackground(
                holder.getView<View>(R.id.due_banks_title_tag),
                0,
                DensityUtil2.dpToPx(2f),
                0,
                tagColors[position]
            )
            holder.setBackgroundColor(R.id.line, strokeColor)
            val dueBanksRowHeight = DensityUtil2.dpToPx(30f)
            var maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            // With more than four organisations the list gets a fixed height and scrolls inside the card
            if (item.orgs?.size!! > 4) {
                maxHeight = dueBanksRowHeight * 4
                // The scrollbar stays visible so the fixed-height list reads as scrollable.
                mOrgList?.isScrollbarFadingEnabled = false
                mOrgList?.setScrollBarFadeDuration(0)
                mOrgList?.setOnTouchListener { _, event -> this@DueBanksAdapter.onOrgListTouch(mOrgList, event) }
            } else {
                // Cleared because a recycled holder may carry the listener from a longer list;
                // WRAP_CONTENT is restored below for the same reason.
                mOrgList?.setOnTouchListener(null)
            }
            mOrgList?.layoutParams?.also {
                it.height = maxHeight
            }
            // A new inner adapter is bound on every convert, replacing the previous one.
            DueBanksAdapter2(item.orgs, orgBgColors[position],titleBgColors[position]).bindToRecyclerView(mOrgList)
        }
    }

    fun getSortMode(): Int {
        return sortMode
    }

    /**
     * Lets the inner list keep the drag while it can scroll and hands it back to the outer list at
     * an edge. Returns false so the RecyclerView still scrolls itself.
     */
    fun onOrgListTouch(listView: RecyclerView, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                listView.parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> {
                listView.parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                updateScrollEdges(listView, event.y)
                // At an edge and dragging outward, the parent may intercept and scroll the page.
                if (atBottom || atTop) {
                    listView.parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    listView.parent.requestDisallowInterceptTouchEvent(true)
                }
                lastTouchY = event.y
            }
        }
        return false
    }

    fun setSortMode(mode: Int) {
        sortMode = mode
    }

    fun setPrdList(list: List<String>?) {
        this.prdList = list
    }

    /**
     * Requires a LinearLayoutManager; the cast or the !! throws otherwise. atBottom needs the last
     * item fully visible, the list scrolled from its top and the finger moving up. atTop needs the
     * first item fully visible, the list able to scroll down and the finger moving down, and is
     * checked only when the last item is not fully visible.
     */
    private fun updateScrollEdges(listView: RecyclerView, currentY: Float) {
        val layoutManager = listView.layoutManager as LinearLayoutManager?
        atTop = false
        atBottom = false

        val firstVisible = layoutManager?.findFirstCompletelyVisibleItemPosition()
        val lastVisible = layoutManager?.findLastCompletelyVisibleItemPosition()
        // childCount counts laid-out children and is used only to skip a list with nothing laid
        // out.
        val itemCount = layoutManager?.childCount!!

        if (itemCount > 0) {
            val listItemCount = layoutManager!!.itemCount
            if (lastVisible == listItemCount - 1) {
                if (listView.canScrollVertically(-1) && currentY < lastTouchY) {
                    // 滚动到底部
                    atBottom = true
                }
            } else {
                if (firstVisible == 0) {
                    if (listView.canScrollVertically(1) && currentY > lastTouchY) {
                        // 滚动到顶部
                        atTop = true
                    }
                }
            }
        }
    }

    override fun getTitle(): String = "暂无数据"

}
