/*
 * Shows a full-width dropdown of bond-type checkboxes and writes the chosen types back into a
 * shared filter result. The constructor inflates the layout, takes the filter result from the data
 * provider, wires the mask, reset and OK buttons, builds the grid, and then refreshes the reset
 * button's look. The entry with id 1000 is the "all" option, and an empty bondTypeList stands for
 * it. Every tap toggles an item and restyles the reset button. OK clears and refills
 * filterResult.bondTypeList in place and hands the same object to the listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter

import android.content.Context
import android.graphics.Rect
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
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.FilterPopup
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view.CheckBoxListView
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondFilterCallback
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper.BondType2
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.Options
import com.ixbebex.ZHChat.utils.skin.SkinUtils

/**
 *@DESC  券种
 */
class NewCouponFilterBondTypePop(
    context: Context,
    private var dataProvider: BondFilterCallback?,
    private val filterMode: Int?,
): FilterPopup(context) {

    private var checkBoxList: CheckBoxListView? = null
    private var listener: CommonListener<BondFilterResult>? = null
    private var filterResult: BondFilterResult? = null

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setShowMask(false)
        setBackgroundDrawable(null)

        val contentView = LayoutInflater.from(context).inflate(R.layout.tier_new_coupon_filter_bond_type_layout, null)
        this.contentView = contentView
        SkinUtils.skinThemeAware(context, this)
        checkBoxList = contentView.findViewById<CheckBoxListView>(R.id.cv_item)
        // Held for the popup's lifetime: createCheckBoxModel reads its bondTypeList, and OK
        // mutates that same list, so no other object is produced.
        filterResult = dataProvider?.getFilterResult()
        bindButtons()
        setupRecyclerView()
        refreshFilterState()
    }

    private fun createCheckBoxModel(type: BondType2): CheckBoxModel {
        // An item is checked only when bondTypeList holds its index as a string; a null
        // filterResult or list leaves every type unchecked.
        val checked = filterResult?.bondTypeList?.contains(type.index.toString()) == true
        return CheckBoxModel(type.index, type.getName(), checked)
    }

    private fun bindButtons() {
        val contentView = contentView
        contentView.findViewById<View>(R.id.mask).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<View>(R.id.btn_reset).setOnClickListener {
            checkBoxList?.datas?.let { list ->
                for (model in list) {
                    // Reset leaves only the id 1000 entry checked and unchecks all the other
                    // entries.
                    model.isChecked = model.id == 1000
                }
                checkBoxList?.setDatas(list)
            }
            refreshFilterState()
        }
        contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismissWithCallback {
                // If the list view has no data, the callback returns before touching filterResult
                // or calling the listener.
                val datas = checkBoxList?.datas ?: return@dismissWithCallback
                val selected = ArrayList<String>()
                for (model in datas) {
                    if (!model.isChecked) {
                        continue
                    }
                    // A checked "all" entry discards any ids already collected and ends the loop,
                    // so the result is an empty list. Example: with 1000 unchecked and ids 3 and 5
                    // checked, the result is ["3","5"]; with 1000 checked, it is [].
                    if (model.id == 1000) {
                        selected.clear()
                        break
                    }
                    selected.add(model.id.toString())
                }
                filterResult?.bondTypeList?.clear()
                filterResult?.bondTypeList?.addAll(selected)
                listener?.onBack(filterResult)
            }
        }
    }

    private fun setupRecyclerView() {
        // Mode 0 uses a non-scrolling 42-span grid sized by GridSpanSizeLookup; every other mode,
        // null included, uses a plain 6-column grid.
        if (filterMode != null && filterMode == 0) {
            val layoutManager: GridLayoutManager = object : GridLayoutManager(hostContext, 42) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            layoutManager.spanSizeLookup = GridSpanSizeLookup()
            checkBoxList?.mRvList?.layoutManager = layoutManager
        } else {
            checkBoxList?.mRvList?.layoutManager = GridLayoutManager(hostContext, 6)
        }

        // Removes the first existing decoration before adding a new one, so spacing from an
        // earlier decoration is not applied twice.
        val itemAt = checkBoxList?.mRvList?.getItemDecorationAt(0)
        if (itemAt != null) {
            checkBoxList?.mRvList?.removeItemDecoration(itemAt)
        }
        checkBoxList?.mRvList?.addItemDecoration(GridSpacingItemDecoration(6, filterMode))
        val list = ArrayList<CheckBoxModel>()
        // "All" starts checked only when the list exists and is empty; a null filterResult leaves
        // it unchecked.
        list.add(CheckBoxModel(1000, "全部", filterResult?.bondTypeList?.isEmpty() == true))
        // Mode 0 shows the second group of types and every other mode shows the first group, each
        // after the "all" entry.
        if (filterMode == null || filterMode != 0) {
            list.add(createCheckBoxModel(BondType2.GOVERNMENT_LOAN))
            list.add(createCheckBoxModel(BondType2.CENTRAL_BANK_BILL))
            list.add(createCheckBoxModel(BondType2.NATION_OPEN))
            list.add(createCheckBoxModel(BondType2.NO_NATION_OPEN))
            list.add(createCheckBoxModel(BondType2.LOCAL_GOVERNMENT_DEBT))
        } else {
            list.add(createCheckBoxModel(BondType2.COMMERCIAL_BANK_DEBT))
            list.add(createCheckBoxModel(BondType2.SECONDARY_CAPITAL))
            list.add(createCheckBoxModel(BondType2.BANK_SUSTAINED))
            list.add(createCheckBoxModel(BondType2.SHORT_FINANCE))
            list.add(createCheckBoxModel(BondType2.SUPER_SHORT_FINANCE))
            list.add(createCheckBoxModel(BondType2.MIDDLE_TICKET))
            list.add(createCheckBoxModel(BondType2.ENTERPRISE_DEBT))
            list.add(createCheckBoxModel(BondType2.PPN))
            list.add(createCheckBoxModel(BondType2.NCD))
            list.add(createCheckBoxModel(BondType2.ABS))
            list.add(createCheckBoxModel(BondType2.QITA))
        }
        checkBoxList?.setDatas(list)
        checkBoxList?.setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CheckBoxModel> {
            override fun onItemClick(
                t: CheckBoxModel,
                position: Int
            ) {
                // The toggle rule lives in FilterHelper; refreshFilterState then re-pushes the
                // list and restyles the reset button.
                FilterHelper.toggleCheckItem(position, checkBoxList)
                refreshFilterState()
            }
        })
    }

    private fun refreshFilterState() {
        var hasSelection = false
        // A null or empty list skips the loop and setDatas, so the reset button is styled as if
        // nothing is selected.
        checkBoxList?.datas?.takeIf { it.isNotEmpty() }?.let { list ->
            for (model in list) {
                // Only a checked entry other than 1000 counts as a selection, so "all" by itself
                // leaves the reset button muted.
                if (model.isChecked && model.id != 1000) {
                    hasSelection = true
                    break
                }
            }
            checkBoxList?.setDatas(list)
        }
        updateResetButton(hasSelection)
    }

    /**
     * Both states share one background colour and differ only in text colour and font weight.
     */
    private fun updateResetButton(hasSelection: Boolean) {
        val resetButton = contentView.findViewById<TextView>(R.id.btn_reset)
        if (hasSelection) {
            resetButton?.setTextColor(hostContext.resources.getColor(R.color.color_2B2B2B))
            resetButton?.setBackgroundColor(hostContext.resources.getColor(R.color.color_F0F4F7))
            resetButton?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_medium)
        } else {
            resetButton?.setTextColor(hostContext.resources.getColor(R.color.color_B7B8BF))
            resetButton?.setBackgroundColor(hostContext.resources.getColor(R.color.color_F0F4F7))
            resetButton?.typeface = ResourcesCompat.getFont(hostContext, R.font.source_hansanscn_light)
        }
    }

    fun getListener(): CommonListener<BondFilterResult>? {
        return listener
    }

    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor, 0, 0)

        val panel = contentView?.findViewById<View>(R.id.pop_filter_parent)
        if (panel != null) {
            // The panel starts 300 px above its resting place and slides down over 300 ms after
            // the popup is shown.
            panel.setTranslationY(-300f)
            panel.animate().setDuration(300).translationY(0f).start()
        }
    }

    /**
     * Spans are counted out of 42. Positions 0 to 3 take 7, 13, 11 and 11, which adds up to
     * exactly 42, so they fill the first row. Later items take 7 each, which gives 6 per row (42 /
     * 7).
     */
    internal class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            var result: Int = 7
            when (position) {
                0 -> result = 7
                1 -> result = 13
                2, 3 -> result = 11
            }
            return result
        }
    }

    /**
     * spanCount is reassigned on each call in mode 0, so the value passed in holds only for other
     * modes.
     */
    internal class GridSpacingItemDecoration(
        private var spanCount: Int,
        private val mode: Int?
    ) :
        RecyclerView.ItemDecoration() {
        private val spacing = DensityUtil2.dpToPx(5f) // 修改这里来改变间距大小

        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // Assumes the view is bound; the column is worked out from this adapter position.
            var position = parent.getChildAdapterPosition(view) // item 位置
            val column: Int
            // In mode 0, shifting position by 2 lines items up with a 6-wide row after the first
            // row of 4. Example: position 4 becomes 6, column 0, and it gets top spacing.
            if (mode != null && mode == 0) {
                // 前 4 个占一行，其余按 6 列排布并整体后移 2 位
                if (position <= 3) {
                    spanCount = 4
                    column = position % spanCount
                } else {
                    spanCount = 6
                    position += 2
                    column = position % spanCount
                }
            } else {
                column = position % spanCount
            }

            // Splits the spacing so every gap between neighbours totals one spacing. Example:
            // spanCount 6, column 2 gives left = 2s/6 and right = s − 3s/6.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Rows after the first get top spacing; in mode 0, positions 0 to 3 stay below
            // spanCount 4, so the first row gets none.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

    /**
     * Overrides the base skin handling so that skin options never change this popup.
     */
    override fun setOptions(option: Options?) {
        // 禁用皮肤系统，不做任何处理
    }

    /**
     * The listener given here receives filterResult when OK is pressed; without one, OK still
     * updates the list and dismisses the popup.
     */
    fun setFilterListener(listener: CommonListener<BondFilterResult>) {
        this.listener = listener
    }
}
