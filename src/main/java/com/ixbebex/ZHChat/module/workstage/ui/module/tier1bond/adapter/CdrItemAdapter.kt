/*
 * Binds a mixed list of rating header rows and price rows into two row layouts, choosing the
 * layout by each entity's itemType. Header rows show the subject rating text. Price rows pass the
 * row's adapter position and the whole HorizontalItem to a CdrPriceHorizontalItemView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter

import android.view.View
import android.widget.TextView

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseMultiItemQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.HorizontalItem
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SubjectRtngObjHeader
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.CdrPriceHorizontalItemView
import com.ixbebex.ZHChat.utils.StringUtils

class CdrItemAdapter(data: MutableList<MultiItemEntity>?) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var headerType = 0
    private val horizontalType = 1

    /**
     * Registers the two view types. The numbers here must match the itemType values the entities
     * return, because convert's when has no branch for any other value, so such rows get no
     * binding here.
     */
    init {
        addItemType(headerType, R.layout.tier_cdr_subject_header_item)
        addItemType(horizontalType, R.layout.tier_cdr_horizontal_item)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            headerType -> {
                // The type check guards the cast: an entity that reports the header type but is of
                // another class is skipped.
                if (item is SubjectRtngObjHeader) {
                    if (StringUtils.isEmptyText(item.sbjctRtng)) {
                        holder.getView<View>(R.id.tv_org_name).let { (it as TextView).text = "" }
                    } else {
                        holder.getView<View>(R.id.tv_org_name).let {
                            (it as TextView).text = item.sbjctRtng
                        }
                    }
                }
            }

            horizontalType -> {
                if (item is HorizontalItem) {
                    // The row view gets the current adapter position first, then the item data.
                    // Both calls look up the same view by id.
                    holder.getView<CdrPriceHorizontalItemView>(R.id.cdr_price_horizontal_item)
                        .setRowColor(holder.adapterPosition)
                    holder.getView<CdrPriceHorizontalItemView>(R.id.cdr_price_horizontal_item)
                        .bindItem(item)
                }
            }
        }
    }
}
