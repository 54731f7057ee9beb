/*
 * Binds each CheckBoxModel's name to a single text cell styled from the skin options, where the
 * checked state shows through the view's selected state and a heavier font.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop.view

import android.content.Context
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter
import com.ixbebex.ZHChat.adapter.CommonViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel

class CheckBoxListAdapter(context : Context) : BaseRecyclerAdapter<CheckBoxModel>(context) {

    private var minHeight = 0
    private var themed = true

    /**
     * Zero, the default, leaves the layout's own minimum height; any other value is applied on
     * every bind.
     */
    fun setMinHeight(minHeight: Int) {
        this.minHeight = minHeight
    }

    override fun toBindViewHolder(holder: CommonViewHolder, position: Int, model: CheckBoxModel?) {
        val tv = holder.itemView.findViewById<TextView>(R.id.tv_name)
        // Nothing is set for a null model, so the recycled cell keeps whatever it showed before.
        if(null == model) return
        if(themed){
            tv.setTextColor(options?.getColorStateList(mContext, R.color.bond_filter_check_list_color))
            tv.background = options?.getDrawable(mContext, R.drawable.bond_filter_check_list_bg)
            // Setting isSelected from isChecked lets the colour state list show the checked
            // colour.
            tv.isSelected = model.isChecked
            if(model.isChecked){
                tv.setTypeface(ResourcesCompat.getFont(mContext, R.font.source_hansanscn_medium))
            }else{
                tv.setTypeface(ResourcesCompat.getFont(mContext,R.font.source_hansanscn_light))
            }
        }else{
            tv.setTextColor(-5526356)
            tv.setBackgroundResource(R.drawable.shape_check_box_list_bg)
            tv.setTypeface(ResourcesCompat.getFont(mContext, R.font.source_hansanscn_light))
        }
        tv.text = model.name

        if(minHeight != 0){
            tv.minHeight = minHeight
        }
    }


    override fun attachLayoutRes(): Int {
        return R.layout.item_check_box_list2
    }

}
