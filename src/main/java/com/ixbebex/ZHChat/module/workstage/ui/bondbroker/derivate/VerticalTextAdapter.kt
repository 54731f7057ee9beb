/*
 * Renders header labels for the quote matrix as TextViews in the platform's simple list item
 * layout. With longTitle each label stays on one line in a 27dp-high cell; otherwise its
 * characters are stacked one per line in a 52dp-high cell, with width from setWidth and colors
 * from the theme style.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bondbroker.derivate

import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE

class VerticalTextAdapter(private val longTitle:Boolean) : SkinQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {

    /**
     * Applied to each label's layout params on bind; stays 0 until setWidth is called.
     */
    private var width:Int = 0
    fun setWidth(width:Int){
        this.width = width

    }
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }


    override fun bindSkinItem(holder: BaseViewHolder?, item: String?, style: THEMESTYLE?) {
        val textView = holder?.getView<TextView>(android.R.id.text1)
        textView?.let {
            it.gravity = Gravity.CENTER
            it.setPadding(5,0,5,0)
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
            // Overwritten by the theme branch at the end of this method, which sets the final text
            // color.
            it.setTextColor(mContext.resources.getColor(R.color.color_92929E))
            it.typeface = ResourcesCompat.getFont(mContext, R.font.source_hansanscn_light)
            it.includeFontPadding = false
            if (longTitle){
                // Replaces every "超长期" with "超长"; a null item sets null text.
                it.text = item?.replace("超长期","超长")
                it.layoutParams?.width = this.width
                it.layoutParams.height = DensityUtil2.dpToPx(27f)
            }else{
                // Stack the characters vertically, one per line
                if (item != null) {
                    var text = ""

                    // For example "ABC" becomes A, newline, B, newline, C, with no trailing
                    // newline, so no empty last line is added.
                    for (i in 0 until item.length) {
                        text += item[i]
                        if (i != item.length - 1){
                            text += "\n"
                        }
                    }
                    it.text = text
                }
                // The 0.7 multiplier tightens the stacked lines, and maxEms 1 keeps the view about
                // one character wide.
                it.setLineSpacing(0.0f,0.7f)
                it.maxEms = 1
                it.layoutParams?.width = this.width
                it.layoutParams.height = DensityUtil2.dpToPx(52f)
            }
            if (style== THEMESTYLE.STYLE_DEFAULT){
                it.setBackgroundColor(mContext.resources.getColor(R.color.color_EAF2F7))
                it.setTextColor(mContext.resources.getColor(R.color.color_3C474C))
            }else{
                it.setBackgroundColor(mContext.resources.getColor(R.color.color_1F274B))
                it.setTextColor(mContext.resources.getColor(R.color.color_92929E))
            }
        }
    }
}
