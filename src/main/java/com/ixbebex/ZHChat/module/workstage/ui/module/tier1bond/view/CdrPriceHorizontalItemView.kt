/*
 * Draws one row of a price table: an organisation name cell followed by five grid cells for the
 * 1M, 3M, 6M, 9M and 1Y tenors. The init block inflates the layout and finds all six views for
 * whichever constructor is used. bindItem writes the name and passes each grid cell its tenor's
 * list from HorizontalItem.getNcdsList, along with the org name. setRowColor stripes the name cell
 * by row position and passes the same position to each grid cell so the whole row alternates
 * together.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.HorizontalItem
import com.ixbebex.ZHChat.utils.LinkTextUtils

class CdrPriceHorizontalItemView : LinearLayout {
    private var orgNameView: TextView? = null
    private var item1M: CdrPriceGridItemView? = null
    private var item3M: CdrPriceGridItemView? = null
    private var item6M: CdrPriceGridItemView? = null
    private var item9M: CdrPriceGridItemView? = null
    private var item1Y: CdrPriceGridItemView? = null

    /**
     * Runs after the superclass constructor call in every secondary constructor, so the child
     * views are ready before any bind call.
     */
    init {
        inflate(context, R.layout.tier_cdr_price_horizentol_item, this)
        orgNameView = findViewById(R.id.tv_org_name)
        item1M = findViewById(R.id.csi_1M)
        item3M = findViewById(R.id.csi_3M)
        item6M = findViewById(R.id.csi_6M)
        item9M = findViewById(R.id.csi_9M)
        item1Y = findViewById(R.id.csi_1Y)
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Names that LinkTextUtils.isEmptyText treats as empty are shown as blank text instead of the
     * raw value.
     */
    private fun setName(name: String?) {
        if (orgNameView != null) {
            if (LinkTextUtils.isEmptyText(name)) {
                orgNameView!!.text = ""
            } else {
                orgNameView!!.text = name
            }
        }
    }

    /**
     * Does nothing if the layout produced no tv_org_name view; the grid cells are skipped too in
     * that case.
     */
    fun bindItem(itemData: HorizontalItem) {
        if (orgNameView == null) {
            return
        }

        setName(itemData.orgName)
        visibility
        item1M?.bind(itemData.getNcdsList("1M"), itemData.orgName)
        item3M?.bind(itemData.getNcdsList("3M"), itemData.orgName)
        item6M?.bind(itemData.getNcdsList("6M"), itemData.orgName)
        item9M?.bind(itemData.getNcdsList("9M"), itemData.orgName)
        item1Y?.bind(itemData.getNcdsList("1Y"), itemData.orgName)
    }

    /**
     * Even positions use price_item_bg1 and odd ones price_item_bg2; e.g. position 3 gives 3 % 2 =
     * 1, so bg2, and -1 gives -1, which is also not 0, so bg2.
     */
    fun setRowColor(position: Int) {
        val color =
            resources.getColor(if (position % 2 == 0) R.color.price_item_bg1 else R.color.price_item_bg2)
        orgNameView?.setBackgroundColor(color)
        item1M?.setStripedBackground(position)
        item3M?.setStripedBackground(position)
        item6M?.setStripedBackground(position)
        item9M?.setStripedBackground(position)
        item1Y?.setStripedBackground(position)
    }
}
