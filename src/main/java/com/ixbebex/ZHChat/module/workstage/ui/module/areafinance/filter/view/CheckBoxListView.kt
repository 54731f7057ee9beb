/*
 * A titled grid of checkbox chips that cannot scroll itself, used as a filter popup section.
 * Construction reads column count and clickability from styled attributes and inflates the layout.
 * It then attaches a grid layout manager with vertical scrolling disabled, a skinned
 * CheckBoxAdapter and a spacing decoration. setDatas feeds lists to the adapter.
 * setItemClickListener only forwards a listener when clickable was true at inflation. setSpanCount
 * swaps the layout manager and replaces the spacing decoration so the offsets match the new column
 * count.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.R.styleable
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.FilterPopupView
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class CheckBoxListView : RelativeLayout, FilterPopupView {
    //    标题控件
    var mTvGroupName: TextView? = null
    var checkRightImg: ImageView? = null
    //    RecyclerView
    var mRvList: RecyclerView? = null

    var adapter: CheckBoxAdapter? = null

    /**
     * True unless the layout disables clicking; setItemClickListener attaches a non-null listener only when true.
     */
    private var clickable = true  //默认true可点击

    private var datas: List<CheckBoxModel>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs,
            styleable.CheckBoxListView
        )
        //       列数
        val columnCount = obtainStyledAttributes.getInt(2, 4)
        //        Checkbox是否能够点击
        clickable = obtainStyledAttributes.getBoolean(1, clickable)
        // The typed array is recycled only after every value has been read out of it.
        obtainStyledAttributes.recycle()

        val rootView =
            LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_checkbox_list_layout, this, true)

        mTvGroupName = rootView.findViewById(R.id.tv_group_name)
        checkRightImg = rootView.findViewById(R.id.check_right_img)

        mRvList = rootView.findViewById(R.id.rv_list)
        val layoutManager : GridLayoutManager = object : GridLayoutManager(context,columnCount) {
            override fun canScrollVertically(): Boolean {
                //禁止滚动
                return false
            }
        }
        mRvList?.setLayoutManager(layoutManager)
        adapter = CheckBoxAdapter(context)
        // The skin hook runs before the adapter is attached, so the first bind already uses the
        // skinned options.
        SkinUtils.skinListView(context,adapter)
        mRvList?.setAdapter(adapter)
        mRvList?.setItemAnimator(null)
        // Chips get a 5dp gap between columns and between rows.
        mRvList?.addItemDecoration(GridSpacingDecoration(columnCount, DensityUtil2.dpToPx(5f)))
        val itemAnimator = mRvList?.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }

    override fun setDatas(list: List<CheckBoxModel>?) {
        // Null or empty lists are ignored, so the previous items stay on screen and getDatas keeps
        // returning them.
        if (list != null && !list.isEmpty()) {
            this.datas = list
            adapter!!.refreshData(datas)
        }
    }

    override fun getDatas(): List<CheckBoxModel>? {
        return datas
    }

    fun setItemClickListener(listener: BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>?) {
        //可点击时再设置点击监听
        if (listener != null && clickable) {
            adapter!!.setOnClickListener(listener)
        }
    }

    fun setSpanCount(spanCount: Int) {
        val layoutManager : GridLayoutManager = object : GridLayoutManager(context,spanCount) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        mRvList?.setLayoutManager(layoutManager)
        // Rebinds every row so the items lay out under the new column count.
        adapter?.notifyDataSetChanged()
        // The spacing decoration is assumed to sit at index 0. Removing it before adding the new
        // one stops two sets of offsets from stacking.
        if (mRvList?.getItemDecorationCount()!! > 0) {
            mRvList?.removeItemDecorationAt(0)
        }
        mRvList?.addItemDecoration(GridSpacingDecoration(spanCount, DensityUtil2.dpToPx(5f)))
    }

    fun setGroupName(title: String?) {
        mTvGroupName?.text = title
        // The title is shown whenever a name is set, even a null one.
        mTvGroupName?.visibility = View.VISIBLE
    }

    //右侧图片
    fun setGroupName(title: String?, rightRes: Int) {
        mTvGroupName?.text = title
        mTvGroupName?.visibility = View.VISIBLE
        checkRightImg?.setImageResource(rightRes)
        // The right-hand image is only made visible through this overload.
        checkRightImg?.visibility = View.VISIBLE
    }

    /**
     * Splits one spacing value across each row so the gaps between columns are equal and the outer
     * edges get no offset.
     */
    class GridSpacingDecoration(
        private var spanCount: Int, //列数
        private var spacing: Int //间隔
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // With 4 columns and spacing 10, integer division gives left/right offsets of 0/8,
            // 2/5, 5/3 and 7/0. Each gap between neighbours is therefore 8+2, 5+5 or 3+7, which is
            // 10.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Only rows after the first get a top gap, so the first row sits flush with the top.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
