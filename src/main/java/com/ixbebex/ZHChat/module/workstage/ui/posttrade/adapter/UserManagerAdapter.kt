/*
 * Renders each UserAdmin as a single name line, with a suffix that marks its source. The text
 * colour shows whether that source matches Constant.USER_FROM.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import android.graphics.Color

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.model.Constant
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.UserAdmin

class UserManagerAdapter(list: MutableList<UserAdmin>?) : BaseQuickAdapter<UserAdmin, BaseViewHolder>(R.layout.item_user_manager_layout, list) {
    override fun convert(helper: BaseViewHolder, item: UserAdmin) {
        // A userFrom of 1 gets the foreign-exchange suffix and 2 the local-currency suffix; any
        // other value shows the bare name.
        if (item.userFrom == 1) {
            helper.setText(R.id.tv_name, "${item.userName}(外汇)")
        } else if (item.userFrom == 2) {
            helper.setText(R.id.tv_name, "${item.userName}(本币)")
        } else {
            helper.setText(R.id.tv_name, "${item.userName}")
        }

        // The source is compared as text, so for example a userFrom of 2 turns blue only when
        // USER_FROM holds "2"; every other case is grey.
        if (item.userFrom.toString() == Constant.USER_FROM) {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#188FFF"))
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#757575"))
        }
    }

}
