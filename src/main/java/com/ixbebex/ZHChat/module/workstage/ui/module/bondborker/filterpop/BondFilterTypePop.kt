/*
 * Shows a bond-type filter with a two-entry tab strip above two checkbox groups: rate bonds with
 * five types and credit bonds with twelve. The constructor inflates the layout and loads the saved
 * FilterResult, or a default one. filterResult must exist before the groups are filled, and the
 * tabs and groups must be built before the first refreshTabState. Every tab click and checkbox
 * toggle goes through refreshTabState, which recomputes tab markers, group title colors, the mask
 * shape and the reset button style from the current checks. Confirm rebuilds the item1CheckedAll
 * bitmask from both groups, and reset zeroes it and rebuilds the groups.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.common.CommonListener
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.BondFilterTabRecyclerView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.BonderType
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 * 总结：这个类定义了一个债券类型筛选弹窗，
 * 它包括一个选项卡视图和两个复选列表视图，
 * 点击选项卡会刷新对应分组的选中样式，
 * 同时也包括重置和确认按钮
 */
class BondFilterTypePop(context: Context) : FilterPopup(context) {
    private var tabRecyclerView: BondFilterTabRecyclerView? = null
    /**
     * Its background is replaced on each refreshTabState to match the active tab: square corners
     * for tab 0, a rounded top-right corner for tab 1.
     */
    private var maskView: View? = null

    /**
     * Group one pairs with tab position 0 and group two with position 1, both in refreshTabState
     * and in updateTabItem.
     */
    private var groupOneList: CheckBoxListView? = null
    private var groupTwoList: CheckBoxListView? = null

    /**
     * Holds the item1CheckedAll bitmask, which is read when checkbox models are built, zeroed by
     * reset and rewritten on confirm.
     */
    private var filterResult: FilterResult? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.work_bond_dark_filter_type_pop_layout, null)
        setContentView(contentView)

        SkinUtils.skinThemeAware(context, this)
        tabRecyclerView = contentView.findViewById(R.id.filterRecycleView)
        maskView = contentView.findViewById(R.id.left_mask)
        groupOneList = contentView.findViewById(R.id.cvItem1)
        groupTwoList = contentView.findViewById(R.id.cvItem2)

        // Must run before setupGroups, because createCheckBoxModel dereferences filterResult with
        // !!.
        filterResult = FilterHelper.loadFilterResult(context) ?: FilterHelper.createDefaultFilterResult()

        bindButtons()
        setupTabs()
        setupGroups()
        // Runs after the tabs and groups exist, so the initial tab markers and reset style reflect
        // the loaded selection.
        refreshTabState(0)
    }

    /**
     * Recomputes all styling that depends on the selection. position is the tab to highlight (0 or
     * 1), and checkbox clicks pass their own group's position so the edited group becomes active.
     */
    private fun refreshTabState(position: Int) {
        // Only isDefaultState == false picks the dark palette, so a null options object falls back
        // to the light colors.
        val textColorCheckId =
            if (getOptions()?.isDefaultState == false) {
                hostContext.resources.getColor(R.color.white)
            } else {
                hostContext.resources.getColor(R.color.color_323435)
            }

        val checkedColorId =
            if (getOptions()?.isDefaultState == false) {
                hostContext.resources.getColor(R.color.color_5CC0F6)
            } else {
                hostContext.resources.getColor(R.color.color_0089CE)
            }

        groupOneList?.run {
            // A group's tab shows its tag when any item with a nonzero id is checked; a null datas
            // list leaves that tab untouched.
            this.datas?.let { datas ->
                updateTabItem(0, datas.any {
                    it != null && it.id != 0 && it.isChecked
                }, position == 0)
            }
            if (position == 0) {
                this.mTvGroupName?.setTextColor(checkedColorId)
                groupTwoList?.mTvGroupName?.setTextColor(textColorCheckId)
                maskView?.background = GradientDrawable().apply {
                    if (getOptions()?.isDefaultState == true) {
                        setColor(Color.WHITE)
                    } else {
                        setColor(Color.parseColor("#232C4F"))
                    }
                    cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
                }
            }
        }

        groupTwoList?.run {
            this.datas?.let { datas ->
                updateTabItem(1, datas.any {
                    it != null && it.id != 0 && it.isChecked
                }, position == 1)
            }
            if (position == 1) {
                groupOneList?.mTvGroupName?.setTextColor(textColorCheckId)
                this.mTvGroupName?.setTextColor(checkedColorId)

                maskView?.background = GradientDrawable().apply {
                    if (getOptions()?.isDefaultState == true) {
                        setColor(Color.WHITE)
                    } else {
                        setColor(Color.parseColor("#232C4F"))
                    }
                    // cornerRadii pairs run top-left, top-right, bottom-right, bottom-left, so
                    // only the top-right corner gets the 10dp radius.
                    cornerRadii = floatArrayOf(
                        0f, 0f,
                        DensityUtil2.dpToPx(10f).toFloat(), DensityUtil2.dpToPx(10f).toFloat(),
                        0f, 0f, 0f, 0f
                    )
                }
            }
        }

        //设置重置按钮样式
        val item1CheckedAll = FilterHelper.combineCheckedIds(groupOneList?.datas) or
                FilterHelper.combineCheckedIds(groupTwoList?.datas)
        // The reset button looks active (stronger text, medium font) when the ORed check masks of
        // both groups are nonzero, and greyed with the light font when nothing is checked.
        val resetView: TextView? = contentView.findViewById(R.id.btn_reset)
        if (item1CheckedAll != 0) {
            if (getOptions()?.isDefaultState == true) {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_3C474C))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                resetView?.setTextColor(Color.WHITE)
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }
            resetView?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium)
        } else {
            if (getOptions()?.isDefaultState == true) {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_EAF2F7))
            } else {
                resetView?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
                resetView?.setBackgroundColor(hostContext.resources.getColor(R.color.color_6D7DAB))
            }
            resetView?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)
        }
    }

    /**
     * Builds one option that is checked when its type index shares a bit with the stored mask,
     * since infix `and` binds tighter than `>`. A mask of 6 with index 2 gives 2 > 0, so checked;
     * with index 1 it gives 0, so unchecked. The !! throws if filterResult is null.
     */
    private fun createCheckBoxModel(type: BonderType): CheckBoxModel {
        val item1CheckedAll = filterResult?.item1CheckedAll!!
        return CheckBoxModel(type.index, type.getName(), item1CheckedAll and type.index > 0)
    }

    private fun bindButtons() {
        val contentView = contentView
        contentView.findViewById<View>(R.id.mask).setOnClickListener { v: View? ->
            dismiss()
        }
        // Reset zeroes the stored mask first, so the setupGroups call below rebuilds every option
        // unchecked. It clears the tab tags and greys this button directly instead of calling
        // refreshTabState.
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener { v: View? ->
            filterResult?.item1CheckedAll = 0
            tabRecyclerView?.run {
                getData().forEach {
                    it?.tagVisible = false
                }
                refresh()
            }

            val resetView: TextView? = contentView.findViewById(R.id.btn_reset)
            resetView?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
            resetView?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)

            setupGroups()
        }

        // Confirm derives item1CheckedAll from the live checkbox states of both groups, ORed
        // together, then passes filterResult to listener inside dismissWithCallback. With no
        // listener it only dismisses.
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener { v: View? ->
            dismissWithCallback {
                val item1CheckedAll = FilterHelper.combineCheckedIds(groupOneList?.datas) or
                        FilterHelper.combineCheckedIds(groupTwoList?.datas)
                filterResult?.item1CheckedAll = item1CheckedAll
                listener?.onBack(filterResult)
            }
        }

    }

    /**
     * Tab positions 0 and 1 map to the two groups. A tab click only restyles through
     * refreshTabState and does not scroll or swap the groups.
     */
    private fun setupTabs() {
        val tabs: MutableList<BondFilterTabRecyclerView.TabItem> = ArrayList()

        tabs.add(BondFilterTabRecyclerView.TabItem(1, "利率债", true))
        tabs.add(BondFilterTabRecyclerView.TabItem(2, "信用债"))

        tabRecyclerView?.basicAdapter?.run {
            //设置最后一个item 是否圆角
            this.roundLastItem = false
        }
        tabRecyclerView?.setData(tabs)
        tabRecyclerView?.itemClickListener = (object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                refreshTabState(position)
            }
        })
    }

    /**
     * Recreates both groups' models from filterResult. It is called at construction and on every
     * reset, so each call also reinstalls the credit group's layout manager, decoration and click
     * listeners.
     */
    private fun setupGroups() {
        //1.利率债
        groupOneList?.run {
            this.setGroupName("利率债")
            this.setDatas(
                mutableListOf(
                    createCheckBoxModel(BonderType.GOVERNMENT_LOAN),
                    createCheckBoxModel(BonderType.CENTRAL_BANK_BILL),
                    createCheckBoxModel(BonderType.NATION_OPEN),
                    createCheckBoxModel(BonderType.NO_NATION_OPEN),
                    createCheckBoxModel(BonderType.LOCAL_GOVERNMENT_DEBT),
                )
            )
            // Toggling changes the model in place and redraws only that row, then restyles with
            // tab 0 active.
            this.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                override fun onItemClick(model: CheckBoxModel?, i: Int) {
                    model?.run {
                        //设置ischeck
                        this.isChecked = !this.isChecked
                        groupOneList?.run {
                            this.adapter?.notifyItemChanged(i)
                        }
                    }

                    refreshTabState(0)
                }
            })
        }

        //2.信用债
        val signManager: GridLayoutManager =
            object : GridLayoutManager(hostContext, 12) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        signManager.setSpanSizeLookup(TypeSpanSizeLookup())
        groupTwoList?.run {
            this.mRvList?.layoutManager = signManager

            //移除间距样式
            //移除 recyclerview itemDecoration
            this.mRvList?.getItemDecorationAt(0)?.let { itemDecoration ->
                this.mRvList?.removeItemDecoration(itemDecoration)
            }
            //重新设置间距样式
            this.mRvList?.addItemDecoration(
                GridSpacingDecoration(4)
            )

            this.setGroupName("信用债")
            this.setDatas(
                mutableListOf(
                    createCheckBoxModel(BonderType.BANK_SUSTAINED),
                    createCheckBoxModel(BonderType.SECONDARY_CAPITAL),
                    createCheckBoxModel(BonderType.SHORT_FINANCE),
                    createCheckBoxModel(BonderType.COMMERCIAL_BANK_DEBT),
                    createCheckBoxModel(BonderType.SUPER_SHORT_FINANCE),
                    createCheckBoxModel(BonderType.MIDDLE_TICKET),
                    createCheckBoxModel(BonderType.ENTERPRISE_DEBT),
                    createCheckBoxModel(BonderType.COMPANY_DEBT),
                    createCheckBoxModel(BonderType.PPN),
                    createCheckBoxModel(BonderType.NCD),
                    createCheckBoxModel(BonderType.ABS),
                    createCheckBoxModel(BonderType.QITA)
                )
            )
            // Same toggle-and-restyle flow as group one, but it makes tab 1 active.
            this.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
                override fun onItemClick(model: CheckBoxModel?, i: Int) {
                    model?.run {
                        //设置ischeck
                        this.isChecked = !this.isChecked
                        groupTwoList?.run {
                            this.adapter?.notifyItemChanged(i)
                        }
                    }

                    refreshTabState(1)
                }
            })
        }
    }

    /**
     * @param position
     * @param tag      是否选中
     * @param light    lightVisible
     */
    private fun updateTabItem(position: Int, tag: Boolean, light: Boolean) {
        // The !! throws if the tab view was not found. Out-of-range positions and null items are
        // ignored.
        val data = tabRecyclerView!!.getData()
        if (data.size - 1 < position) return
        val item = data[position] ?: return

        if (light) {
            // selectedPosition is set whenever light is true, even when the item itself needs no
            // rebind.
            tabRecyclerView?.basicAdapter?.selectedPosition = position
        }

        // Rebinds the row only when tag, lightVisible or selected actually changes, which avoids
        // redundant redraws on every checkbox click.
        if (item.tagVisible != tag || item.lightVisible != light || item.selected != light) {
            item.tagVisible = tag
            item.lightVisible = light
            item.selected = light
            tabRecyclerView?.basicAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Receives filterResult, with item1CheckedAll rewritten, only through the confirm button.
     */
    var listener: CommonListener<FilterResult?>? = null

    //自定义网格间距：前六项按3列计算，其余按4列计算
    class GridSpacingDecoration(private var column: Int) : RecyclerView.ItemDecoration() {
        /**
         * 5dp converted to pixels, which is the total gap shared among the items of one row.
         */
        private val space: Int

        init {
            space = DensityUtil2.dpToPx(5F).toInt()
        }

        /**
         * The constructor's column is overwritten on every call. From item 6 on, the position is
         * shifted back by 2 so that item 6 starts a row. For example, item 7 becomes 5, and 5 % 4
         * = 1; with a 15px space it gets left 15/4 = 3 and right 15 − 30/4 = 8. Items 0–2 get no
         * top gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            var position = parent.getChildAdapterPosition(view)

            if (position < 3) {
                column = 3
            } else if (position >= 3 && position < 6) {
                column = 3
            } else if (position >= 3 && position >= 6) {
                column = 4
                position -= 2
            }

            // This local column shadows the field: it is the item's index within its row, while
            // this.column is the row width.
            val column = position % column
            outRect.left = column * space / this.column
            outRect.right = space - (column + 1) * space / this.column
            if (position >= this.column) {
                outRect.top = space
            }
        }
    }

    /**
     * On the 12-span grid, items 0–2 take 4 spans each and fill the first row. Item 3 takes 6 and
     * items 4 and 5 take 3 each, filling the second row (6+3+3 = 12). Every later item takes 3,
     * four to a row, so twelve items lay out as rows of 3, 3, 4 and 2.
     */
    class TypeSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position < 3) {
                4
            } else if (position == 3) {
                6
            } else {
                3
            }
        }
    }
}
