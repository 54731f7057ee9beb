/*
 * Renders one user label chip for each UserLabelInfo in GroupSearchAdapter's nested label list.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter

import android.graphics.Color

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.UserLabelInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.recycler.CommonQuickAdapter

class UserLabelAdapter(layoutResId: Int, data: MutableList<UserLabelInfo>?) : CommonQuickAdapter<UserLabelInfo>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: UserLabelInfo?) {
        // Label types "0" and "1" get the first background and text color pair. Any other type, or
        // a null item, gets the second pair. Colors are set on every bind so a recycled chip never
        // keeps another type's colors.
        if ("0" == item?.labelType || "1" == item?.labelType){
            holder.itemView.setBackgroundColor(Color.parseColor("#FFF0E6"))
            holder.setTextColor(R.id.label_name, Color.parseColor("#FF8E3A"))
        }else{
            holder.itemView.setBackgroundColor(Color.parseColor("#E3F5FF"))
            holder.setTextColor(R.id.label_name, Color.parseColor("#1FABF6"))
        }
        holder.setText(R.id.label_name, item?.labelName)
    }

}
