/*
 * Binds each CheckBoxModel to the row's TextView so it acts as a selectable chip in a grid. In
 * skin mode, text colour and background come from the adapter's `options` selectors, and isChecked
 * drives both the selected state and the font weight. The row is not styled by isChecked in the
 * other branch. A minimum height set through setItemMinHeight is applied to every row on each
 * bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.filter.view

import android.content.Context
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.CommonViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel

class CheckBoxAdapter(context: Context) : BaseRecyclerAdapter<CheckBoxModel>(context) {
    override fun attachLayoutRes()  = R.layout.item_check_box_list2
    private var useSkinStyle = true
    /**
     * Zero means no override; any other value becomes the chip's minHeight at bind time.
     */
    private var itemMinHeight = 0

    fun setItemMinHeight(height: Int) {
        itemMinHeight = height
    }

    override fun toBindViewHolder(holder:  CommonViewHolder, position: Int, data: CheckBoxModel?) {
        val checkBox = holder.itemView.findViewById<TextView>(R.id.tv_name)
        // A null item leaves the recycled row showing whatever it was last bound to.
        data?.let { data->
            if (useSkinStyle) {
                checkBox.setTextColor(options?.getColorStateList(mContext, R.color.selector_check_box_list_text3))
                checkBox.background = options?.getDrawable(mContext, R.drawable.selector_check_box_list_bg3)
                // Selected state is what the colour and background selectors key on, so it must
                // match isChecked on every bind.
                checkBox.setSelected(data.isChecked)
                if(data.isChecked) {
                    checkBox.setTypeface(ResourcesCompat.getFont(mContext,R.font.source_hansanscn_medium))
                } else{
                    checkBox.setTypeface(ResourcesCompat.getFont(mContext,R.font.source_hansanscn_light))
                }
            } else {
                checkBox.setTextColor(-0x545354)
                checkBox.setBackgroundResource(R.drawable.shape_check_box_list_bg)
                checkBox.setTypeface(ResourcesCompat.getFont(mContext,R.font.source_hansanscn_light))
            }
            checkBox.text = data.getName()
            // Zero keeps the layout's own minimum height.
            if(itemMinHeight != 0) {
                checkBox.minHeight = itemMinHeight
            }
        }


    }

}
