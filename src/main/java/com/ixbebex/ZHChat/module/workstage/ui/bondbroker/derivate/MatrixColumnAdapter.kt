/*
 * Binds one column of a quote matrix, one CompositeScreenBean per row, and styles each cell from
 * the theme style, the stored rise/drop setting and the item's priceChangeFlag. Callers set the
 * column type and width before binding. When columnType is 3 the cell shows short name and price,
 * otherwise price and change point. An id placed in highlightedIds makes the next bind of that row
 * run a single background flash, after which the id is dropped; running animators are kept per
 * view so a recycled view can cancel its old flash.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate

import android.animation.ObjectAnimator
import android.graphics.Color
import java.util.WeakHashMap
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.compositescreen.model.CompositeScreenBean
import com.ixbebex.ZHChat.module.workstage.ui.compositescreen.push.RiseDropSetting
import com.ixbebex.ZHChat.utils.TextFormatUtils
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class MatrixColumnAdapter : SkinQuickAdapter<CompositeScreenBean, BaseViewHolder>(R.layout.item_composite_screen_matrix_column) {

    /**
     * Chooses the cell layout in bindSkinItem: 3 selects the short-name-and-price layout, any
     * other value the price-and-change layout.
     */
    private var columnType:Int = 0
    /**
     * Applied as the item view's layout width on every bind; the default 0 stays in effect until
     * setColumnWidth is called.
     */
    private var columnWidth:Int = 0
    /**
     * Ids of rows that should flash on their next bind; each id is used up by its first flash, so
     * it must be added again to flash again.
     */
    val highlightedIds = HashSet<String>()

    /**
     * Weak keys let detached views be collected without explicit removal, while bindSkinItem can
     * still cancel a flash running on a reused view.
     */
    private val flashAnimators = WeakHashMap<android.view.View, ObjectAnimator>()

    fun getHighlightedIds(): MutableSet<String> = highlightedIds

    fun setColumnType(type:Int){
        columnType = type
    }

    fun setColumnWidth(width:Int){
        columnWidth = width
    }

    override fun convert(helper: BaseViewHolder?, item: CompositeScreenBean?) {
    }

    // Flashes the background once for rows whose id was marked as updated
    private fun flashBackground(soleId:String?, view: android.view.View?, baseColor: Int){
        // Rows that are not marked return here, so ordinary rebinds keep the background that
        // bindSkinItem set.
        if (view == null || soleId == null || !highlightedIds.contains(soleId)) return
        // Removing the id before animating means a row flashes once per mark, even if it is
        // rebound during the animation.
        highlightedIds.remove(soleId)
        val toColor = if (options?.isDefaultState() == true) {
            Color.parseColor("#FFF7FBFE")
        } else {
            Color.parseColor("#FF1C2342")
        }
        view.clearAnimation()
        // Seven keyframes alternate base and target, giving three pulses that end on baseColor, so
        // the cell finishes with the background bindSkinItem just set; over 3500 ms each of the
        // six segments lasts about 583 ms.
        val animator = ObjectAnimator.ofArgb(view, "backgroundColor",
            baseColor, toColor, baseColor, toColor, baseColor, toColor, baseColor)
        animator.duration = 3500L
        // Stored so the next bind of this view can cancel it; otherwise an old animation could
        // overwrite the new row's background.
        flashAnimators[view] = animator
        animator.start()
    }

    override fun bindSkinItem(helper: BaseViewHolder?, item: CompositeScreenBean?, style: THEMESTYLE?) {
        val itemView = helper?.itemView
        // Cancelled before any color is set below, so the previous row's flash cannot keep running
        // on this view.
        itemView?.let { flashAnimators.remove(it)?.cancel() }
        itemView?.layoutParams?.let { it.width = columnWidth }
        val isQuoteColumn = columnType == 3
        if (isQuoteColumn) {
            val bondOrPrice = item?.latestPrice
            // A row with no latestPrice shows blank cells, not dashes, even when bondShortName is
            // present.
            if (item == null || bondOrPrice.isNullOrEmpty()) {
                helper?.setText(R.id.bond_short_name, "")
                helper?.setText(R.id.quote_price, "")
            } else {
                helper?.setText(R.id.bond_short_name, TextFormatUtils.formatOrDash(item.bondShortName))
                helper?.setText(R.id.quote_price, TextFormatUtils.formatOrDash(item.latestPrice))
            }
            helper?.setVisible(R.id.bond_short_name, true)
            helper?.setVisible(R.id.quote_change_point, false)
        } else {
            val bondOrPrice = item?.latestPrice
            if (item == null || bondOrPrice.isNullOrEmpty()) {
                helper?.setText(R.id.quote_price, "")
                helper?.setText(R.id.quote_change_point, "")
            } else {
                helper?.setText(R.id.quote_price, TextFormatUtils.formatOrDash(item.latestPrice))
                // The "BP" suffix is stripped before formatting; a null priceChange passes null to
                // formatOrDash.
                helper?.setText(R.id.quote_change_point, TextFormatUtils.formatOrDash(item.priceChange?.replace("BP","")))
            }
            helper?.setVisible(R.id.bond_short_name, false)
            helper?.setVisible(R.id.quote_change_point, true)
        }
        // Registered on every bind, including layouts where the short name is hidden.
        helper?.addOnClickListener(R.id.bond_short_name)
        // Read on each bind, so a changed setting shows up as rows are rebound.
        val mode= RiseDropSetting.getStoredSetting()
        if (style== THEMESTYLE.STYLE_DEFAULT){
            helper?.setTextColor(R.id.bond_short_name, getColor3(R.color.color_323435))
            helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_323435))
            // Flags "1" and "2" swap palettes by mode: with redRise, "1" uses the first and "2"
            // the second, and any other mode reverses them. Only these two flags can start a
            // flash; any other value, null included, gets a neutral background and never uses up a
            // highlighted id.
            when (item?.priceChangeFlag) {
                "1" -> {
                    if (mode== RiseDropSetting.redRise) {
                        itemView?.setBackgroundColor(Color.parseColor("#FAE3E4"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#FAE3E4"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_FE2F3E))
                        // Price text is recolored only in the quote column; in the other layout it
                        // keeps the neutral color set above.
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_FE2F3E))
                    } else {
                        itemView?.setBackgroundColor(Color.parseColor("#E5F5E6"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#E5F5E6"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_34C451))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_34C451))
                    }
                }
                "2" -> {
                    if (mode== RiseDropSetting.redRise) {
                        itemView?.setBackgroundColor(Color.parseColor("#E5F5E6"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#E5F5E6"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_34C451))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_34C451))
                    } else {
                        itemView?.setBackgroundColor(Color.parseColor("#FAE3E4"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#FAE3E4"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_FE2F3E))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_FE2F3E))
                    }
                }
                else -> {
                    itemView?.setBackgroundColor(Color.parseColor("#FFF7FBFE"))
                    helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_94AAB5))
                }
            }
        }else{
            helper?.setTextColor(R.id.bond_short_name, getColor3(R.color.white))
            helper?.setTextColor(R.id.quote_price, getColor3(R.color.white))
            // This change-point color is overwritten in every branch of the when below.
            helper?.setTextColor(R.id.quote_change_point, Color.parseColor("#FF6E9DCC"))
            when (item?.priceChangeFlag) {
                "1" -> {
                    if (mode== RiseDropSetting.redRise) {
                        itemView?.setBackgroundColor(Color.parseColor("#3D1A1A"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#3D1A1A"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_FE2F3E))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_FE2F3E))
                    } else {
                        itemView?.setBackgroundColor(Color.parseColor("#203E1A"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#203E1A"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_34C451))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_34C451))
                    }
                }
                "2" -> {
                    if (mode== RiseDropSetting.redRise) {
                        itemView?.setBackgroundColor(Color.parseColor("#203E1A"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#203E1A"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_34C451))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_34C451))
                    } else {
                        itemView?.setBackgroundColor(Color.parseColor("#3D1A1A"))
                        flashBackground(item?.soleId, itemView, Color.parseColor("#3D1A1A"))
                        helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_FE2F3E))
                        if (isQuoteColumn) helper?.setTextColor(R.id.quote_price, getColor3(R.color.color_FE2F3E))
                    }
                }
                else -> {
                    itemView?.setBackgroundColor(Color.parseColor("#FF1C2342"))
                    helper?.setTextColor(R.id.quote_change_point, getColor3(R.color.color_6E9DCC))
                }
            }
        }
    }

    fun getColor3(colorRes: Int):Int{
        return mContext.resources.getColor(colorRes)
    }
}
