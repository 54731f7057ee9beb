/*
 * Binds UserLabelInfo items into label chips and styles each one by its labelType string. convert
 * picks a background, padding and text color for R.id.label_name from that type, then sets the
 * label text.
 */
package com.ixbebex.ZHChat.module.home.groupinfo

import android.graphics.Color

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter
import com.ixbebex.ZHChat.utils.DensityUtil2

class UserLabelAdapter(layout:Int, data:MutableList<UserLabelInfo>?) : CommonQuickAdapter<UserLabelInfo>(layout, data) {

    override fun convert(holder: BaseViewHolder, item: UserLabelInfo?) {
        // 4dp converted to pixels and used as the padding on all four sides of a styled chip.
        var padding = DensityUtil2.dpToPx(4f)
        // Each branch sets background, padding and text color, so a recycled holder never keeps
        // the previous label's look; a null item falls through to else.
        when(item?.labelType){
            "0" ->{
                holder.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                holder.itemView.setPadding(padding,padding,padding,padding)
                holder.setTextColor(R.id.label_name,Color.parseColor("#FF8E3A"))
            }
            "1" ->{
                holder.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
                holder.itemView.setPadding(padding,padding,padding,padding)
                holder.setTextColor(R.id.label_name,Color.parseColor("#FF8E3A"))
            }
            "9999" ->{
                // "9999" is drawn as plain text with a transparent background, zero padding and
                // its own text color.
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                holder.itemView.setPadding(0,0,0,0)
                holder.setTextColor(R.id.label_name,Color.parseColor("#7B7A7A"))
            }
            else -> {
                holder.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"))
                holder.itemView.setPadding(padding,padding,padding,padding)
                holder.setTextColor(R.id.label_name,Color.parseColor("#1FABF6"))
            }
        }
        // Runs after styling for every type; a null item sets null text.
        holder.setText(R.id.label_name,item?.labelName)
    }

}
