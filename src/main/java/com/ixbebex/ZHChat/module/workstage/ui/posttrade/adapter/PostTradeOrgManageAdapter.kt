/*
 * Binds each PostTradeOrgManageUser to one row, filling in its name, account, admin type, source
 * and post-trade account. It also registers the row's child views as click targets for the hosting
 * screen. A null item leaves the row unbound.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeOrgManageUser

/**
 * 交易中心 - 后管人员列表 适配器
 */
class PostTradeOrgManageAdapter : BaseQuickAdapter<PostTradeOrgManageUser, BaseViewHolder>(R.layout.item_post_trade_org_manage_list){
    override fun convert(helper: BaseViewHolder?, item: PostTradeOrgManageUser?) {
        item?.apply {
            helper?.setText(R.id.auth_name,userName)
            helper?.setText(R.id.auth_account,oaAccount)
            // Only the exact string "2" gives the ordinary-user label; any other adminType,
            // including null, shows the administrator label.
            helper?.setText(R.id.post_trade_admin, if ("2" == adminType) "普通用户" else "交易后管理员")
            // 2.本币、1.外汇
            helper?.setText(R.id.auth_user_from, if ("2" == userFrom) "本币" else "外汇")
            helper?.setText(R.id.post_trade_name,postTradeAccount)

            // These views report taps to the item-child click listener that the hosting screen
            // sets; auth_config is registered even though no text is set on it here.
            helper?.addOnClickListener(R.id.auth_name)
            helper?.addOnClickListener(R.id.auth_account)
            helper?.addOnClickListener(R.id.auth_config)
            helper?.addOnClickListener(R.id.post_trade_name)
        }
    }
}
