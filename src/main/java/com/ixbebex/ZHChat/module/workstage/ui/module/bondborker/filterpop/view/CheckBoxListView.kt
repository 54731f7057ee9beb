/*
 * Displays a titled group of checkbox items in a grid that never scrolls itself, and exposes its
 * data through the FilterPopupView methods. Construction reads the column count from XML
 * attributes, inflates the layout, registers a CheckBoxListAdapter with SkinUtils and adds a
 * spacing decoration to the grid. Data flows in through setDatas, which hands the list to the
 * adapter, and clicks flow out through setItemClickListener; the view keeps the last non-empty
 * list so getDatas can return it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view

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
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

class CheckBoxListView : RelativeLayout,FilterPopupView{
    var mTvGroupName : TextView ?= null
    var checkRightImg : ImageView? = null
    var mRvList : RecyclerView ?= null

    var adapter : CheckBoxListAdapter? = null

    private var datas : List<CheckBoxModel>? = null
    private val clickEnabled = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs : AttributeSet?) : super(context, attrs){
        initAttributes(context,attrs)
    }


    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs,styleable.CheckBoxListView)
        // Defaults to four columns; the same count drives both the grid and the spacing
        // decoration, so the two stay matched.
        val spanCount = array.getInt(styleable.CheckBoxListView_checkBoxListView_c_spanCount,4)
        array.getBoolean(styleable.CheckBoxListView_checkBoxListView_b_unused,false)
        array.recycle()

        val rootView = LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_checkbox_list_layout, this, true)
        mTvGroupName = rootView.findViewById(R.id.tv_group_name)
        checkRightImg = rootView.findViewById(R.id.check_right_img)
        mRvList  = rootView.findViewById(R.id.rv_list)

        // Refusing vertical scroll leaves scrolling to whatever container holds this view.
        mRvList?.layoutManager = object : GridLayoutManager(context,spanCount){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val checkBoxAdapter = CheckBoxListAdapter(context)

        adapter = checkBoxAdapter
        SkinUtils.skinListView(context,checkBoxAdapter)
        mRvList?.adapter = adapter
        mRvList?.itemAnimator = null



        mRvList?.addItemDecoration(GridSpacingDecoration(spanCount,(DensityUtil2.dpToPx(5f)).toInt()))
        val itemAnim = mRvList?.itemAnimator
        if(itemAnim is SimpleItemAnimator){
            itemAnim.supportsChangeAnimations = false
        }
    }

    /**
     * A null or empty list is ignored, so the previous items stay shown and getDatas keeps
     * returning them.
     */
    override fun setDatas(datas : List<CheckBoxModel>?) {
        if(datas != null && !datas.isEmpty()){
            this.datas = datas
            adapter!!.refreshData(this.datas)
        }
    }

    override fun getDatas(): List<CheckBoxModel>? {
        return datas
    }

    /**
     * A null listener is ignored rather than clearing an earlier one.
     */
    fun setItemClickListener(listener: BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>?) {
        listener ?: return
        if(clickEnabled){
            adapter!!.setOnClickListener(listener)
        }
    }

    fun setGroupName(name : String?){
        mTvGroupName?.text = name
        mTvGroupName?.visibility = View.VISIBLE
    }

    fun setGroupName(name : String?,imgSrcId : Int){
        mTvGroupName?.text = name
        mTvGroupName?.visibility = View.VISIBLE
        checkRightImg?.setImageResource(imgSrcId)
        checkRightImg?.visibility = View.VISIBLE
    }

    class GridSpacingDecoration(private val spanCount : Int,private val spacing : Int) : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val position = parent.getChildAdapterPosition(view)
            // Splits spacing so every gap between columns totals spacing and the outer edges get
            // none. With 4 columns and spacing 10, the lefts are 0, 2, 5, 7 and the rights 8, 5,
            // 3, 0, so each adjacent pair sums to 10.
            val column = position % spanCount

            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount

            // Only rows after the first get a top gap, so the grid starts flush with its top edge.
            if(position >= spanCount){
                outRect.top = spacing
            }

        }
    }

}
