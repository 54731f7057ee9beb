/*
 * Binds a mixed list of bond detail items to rows: BondDetailItemTypeDelegate picks each item's
 * layout, and bindSkinItem picks the binding branch by the item's runtime type. KeyValue items
 * fill a title and value pair. ExcsInfo, PrpymntInfo and ValuationInfo items form tables in which
 * the item at position 0 becomes the column header and later items become data rows. ExcsInfo and
 * ValuationInfo rows scroll sideways; the adapter keeps the bound holders and one shared offset so
 * that scrolling any row scrolls the others, and newly bound rows open at that offset. Text colors
 * follow the skin style passed in.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.detail

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.KeyValue
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ExcsInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.PrpymntInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.ValuationInfo
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager
import com.ixbebex.ZHChat.utils.ScreenAdapter
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE
import com.ixbebex.ZHChat.view.SyncHorizontalScrollView

/**
 * 详情数据adapter
 */
class BondDetailAdapter : SkinQuickAdapter<Any, BaseViewHolder>(arrayListOf()) {
    /**
     * Table rows bound so far, in the order they were bound. Each row's scroll listener walks this
     * list to mirror its offset onto the others. setNewData clears it.
     */
    private val holders = arrayListOf<BaseViewHolder?>()
    /**
     * Last horizontal offset in pixels reported by any synced row. Rows take it when they are
     * bound, so rows that are recycled or scrolled into view line up with the rest. It starts at 0
     * and is never reset.
     */
    private var scrollPosition = 0

    init {
        // The delegate decides the view type, and so the layout, for each item.
        multiTypeDelegate = BondDetailItemTypeDelegate()
    }

    /**
     * Items of any other type leave the holder untouched. viewHolder may be null, so each call on
     * it is null-checked.
     */
    override fun bindSkinItem(viewHolder: BaseViewHolder?, item: Any?, style: THEMESTYLE) {
        when (item) {
            is KeyValue -> {
                viewHolder?.setText(R.id.market_detail_title, item.key)
                viewHolder?.setText(R.id.market_detail_info, item.value)
                viewHolder?.addOnLongClickListener(R.id.market_detail_info)
            }

            is ExcsInfo -> {
                // The position decides the row's role. At 0 the item only triggers the header
                // labels and its own fields are not shown; at 1, 2, 3 the data rows show the
                // serial numbers 1, 2, 3 in column1.
                val position = getItemPosition(item)
                if (position == 0) {
                    // Header labels use one resource color in the default skin and another in
                    // every other skin.
                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_3C474C)
                    } else {
                        mContext.resources.getColor(R.color.color_A2A4B1)
                    }

                    viewHolder?.setText(R.id.column1, "序号")
                    viewHolder?.setTextColor(R.id.column1, color)
                    viewHolder?.setText(R.id.column2, "行权日期")
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, "行权类型")
                    viewHolder?.setTextColor(R.id.column3, color)
                    val span = SpannableStringBuilder("行权价格(元)")
                    // Index 4 is where "(元)" begins in "行权价格(元)", so only the unit suffix is drawn
                    // at 10sp; the label keeps the view's own text size.
                    span.setSpan(AbsoluteSizeSpan(ScreenAdapter.spToPx(mContext, 10f)), 4, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder?.setText(R.id.column4, span)
                    viewHolder?.setTextColor(R.id.column4, color)
                    val span1 = SpannableStringBuilder("行权量(亿)")
                    // In the same way, index 3 starts "(亿)" in "行权量(亿)".
                    span1.setSpan(AbsoluteSizeSpan(ScreenAdapter.spToPx(mContext, 10f)), 3, span1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder?.setText(R.id.column5, span1)
                    viewHolder?.setTextColor(R.id.column5, color)
                    viewHolder?.setText(R.id.column6, "回售申请开始日")
                    viewHolder?.setTextColor(R.id.column6, color)
                    viewHolder?.setText(R.id.column7, "回售申请截止日")
                    viewHolder?.setTextColor(R.id.column7, color)

                } else {
                    // Data rows use a resource color in the default skin and plain white in the
                    // others.
                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_323435)
                    } else {
                        Color.WHITE
                    }

                    viewHolder?.setText(R.id.column1, position.toString())
                    viewHolder?.setTextColor(R.id.column1, color)
                    // Each field goes through formatText, so null values are handled by
                    // BondQuoteManager rather than shown raw.
                    viewHolder?.setText(R.id.column2, formatText(item.excsDt))
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, formatText(item.excsWayStr))
                    viewHolder?.setTextColor(R.id.column3, color)
                    viewHolder?.setText(R.id.column4, formatText(item.excsPrice))
                    viewHolder?.setTextColor(R.id.column4, color)
                    viewHolder?.setText(R.id.column5, formatText(item.excsAmnt))
                    viewHolder?.setTextColor(R.id.column5, color)
                    viewHolder?.setText(R.id.column6, formatText(item.putBkAplyStrtDt))
                    viewHolder?.setTextColor(R.id.column6, color)
                    viewHolder?.setText(R.id.column7, formatText(item.putBkAplyEndDt))
                    viewHolder?.setTextColor(R.id.column7, color)
                }

                // Removing and then adding keeps a single entry per holder and moves a rebound
                // holder to the end of the list.
                holders.remove(viewHolder)
                holders.add(viewHolder)
                val rcv = viewHolder?.getView<SyncHorizontalScrollView>(R.id.horizontal_rv)
                // Posted, so the saved offset is applied after this bind returns and not while the
                // row is still being filled.
                rcv?.post { rcv.scrollTo(scrollPosition, 0) }
                // The listener is replaced on every bind. It captures this viewHolder so that it
                // can skip the row doing the scrolling.
                rcv?.setOnScrollChangedListener(object : SyncHorizontalScrollView.OnScrollChangedListener {
                    override fun onScrollChanged2(x: Int, y: Int, oldx: Int, oldy: Int) {
                        for (holder in holders) {
                            // Holders whose adapterPosition is -1 (no current item) are skipped.
                            // Every other row is moved to the same x, with y kept at 0.
                            if (holder != viewHolder && holder?.adapterPosition != -1) {
                                (holder?.getView<View>(R.id.horizontal_rv))?.scrollTo(x, 0)
                            }
                        }

                        // Saved so that rows bound later start at this offset.
                        scrollPosition = x
                    }
                })

                // These long-click targets are added for the header row as well, because this code
                // runs after both branches.
                viewHolder?.addOnLongClickListener(R.id.column3)
                viewHolder?.addOnLongClickListener(R.id.column4)
                viewHolder?.addOnLongClickListener(R.id.column5)
            }

            is PrpymntInfo -> {
                // This table has no horizontal container and takes no part in the scroll syncing.
                val position = getItemPosition(item)
                if (position == 0) {

                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_3C474C)
                    } else {
                        mContext.resources.getColor(R.color.color_A2A4B1)
                    }

                    viewHolder?.setText(R.id.column1, "序号")
                    viewHolder?.setTextColor(R.id.column1, color)
                    viewHolder?.setText(R.id.column2, "提前还本日期")
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, "提前还本金额")
                    viewHolder?.setTextColor(R.id.column3, color)

                } else {
                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_323435)
                    } else {
                        Color.WHITE
                    }

                    viewHolder?.setText(R.id.column1, position.toString())
                    viewHolder?.setTextColor(R.id.column1, color)
                    viewHolder?.setText(R.id.column2, formatText(item.prpymntDt))
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, formatText(item.prpymntAmnt))
                    viewHolder?.setTextColor(R.id.column3, color)
                    // Here long-clicks are registered only on data rows, and on all three columns.
                    viewHolder?.addOnLongClickListener(R.id.column1)
                    viewHolder?.addOnLongClickListener(R.id.column2)
                    viewHolder?.addOnLongClickListener(R.id.column3)
                }
            }

            is ValuationInfo -> {
                val position = getItemPosition(item)
                if (position == 0) {
                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_3C474C)
                    } else {
                        mContext.resources.getColor(R.color.color_A2A4B1)
                    }

                    viewHolder?.setText(R.id.column1, "估值类型")
                    viewHolder?.setTextColor(R.id.column1, color)
                    viewHolder?.setText(R.id.column2, "收益率")
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, "净值")
                    viewHolder?.setTextColor(R.id.column3, color)
                    viewHolder?.setText(R.id.column4, "估值日期")
                    viewHolder?.setTextColor(R.id.column4, color)

                } else {
                    val color = if (style == THEMESTYLE.STYLE_DEFAULT) {
                        mContext.resources.getColor(R.color.color_323435)
                    } else {
                        Color.WHITE
                    }

                    // The type name is shown as is, without formatText, and this table has no
                    // serial number column.
                    viewHolder?.setText(R.id.column1, item.typeName)
                    viewHolder?.setTextColor(R.id.column1, color)
                    // "%" is left off when yield is null or an empty string.
                    viewHolder?.setText(R.id.column2, formatText(item.yield) + if (item.yield.isNullOrEmpty()) {""} else {"%"})
                    viewHolder?.setTextColor(R.id.column2, color)
                    viewHolder?.setText(R.id.column3, formatText(item.cleanPrice))
                    viewHolder?.setTextColor(R.id.column3, color)
                    // Every "/" in the formatted date is replaced by "-", so dates using either
                    // separator display with hyphens.
                    viewHolder?.setText(R.id.column4, formatText(item.date).replace("/","-"))
                    viewHolder?.setTextColor(R.id.column4, color)

                    viewHolder?.addOnLongClickListener(R.id.column1)
                    viewHolder?.addOnLongClickListener(R.id.column2)
                    viewHolder?.addOnLongClickListener(R.id.column3)
                    viewHolder?.addOnLongClickListener(R.id.column4)
                }

                // ExcsInfo and ValuationInfo rows share the same holders list and scrollPosition.
                // When both tables are in the data, scrolling a row in one table moves the rows of
                // the other too.
                holders.remove(viewHolder)
                holders.add(viewHolder)
                val rcv = viewHolder?.getView<SyncHorizontalScrollView>(R.id.horizontal_rv)
                rcv?.post { rcv.scrollTo(scrollPosition, 0) }
                rcv?.setOnScrollChangedListener(object : SyncHorizontalScrollView.OnScrollChangedListener {
                    override fun onScrollChanged2(x: Int, y: Int, oldx: Int, oldy: Int) {
                        for (holder in holders) {
                            if (holder != viewHolder && holder?.adapterPosition != -1) {
                                (holder?.getView<View>(R.id.horizontal_rv))?.scrollTo(x, 0)
                            }
                        }

                        scrollPosition = x
                    }
                })
            }
        }
    }

    /**
     * Returns the display string that BondQuoteManager's shared instance gives for text; the
     * result is never null.
     */
    fun formatText(text: String?): String {
        return BondQuoteManager.getInstance().displayOrDash(text)
    }

    /**
     * Clearing first drops the old rows from scroll mirroring. scrollPosition is kept, so rows for
     * the new data open at the previous offset.
     */
    override fun setNewData(data: MutableList<Any>?) {
        holders.clear()
        super.setNewData(data)
    }

    // 绑定在 bindSkinItem 中完成
    override fun convert(holder: BaseViewHolder?, item: Any?) {}
}
