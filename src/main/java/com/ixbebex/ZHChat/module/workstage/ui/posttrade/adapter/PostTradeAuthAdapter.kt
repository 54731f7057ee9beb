/*
 * Binds each PostTradeAuthUser to a list row showing user name, OA account, business type,
 * post-trade account and organisation. It also registers the row's unbind button as a child click,
 * so the host screen can handle unbinding.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeAuthUser

class PostTradeAuthAdapter : BaseQuickAdapter<PostTradeAuthUser, BaseViewHolder>(R.layout.item_post_trade_auth_list) {

    override fun convert(helper: BaseViewHolder?, item: PostTradeAuthUser?) {
        if (item != null) {
            helper?.setText(R.id.auth_name, item.userName)
            helper?.setText(R.id.auth_account, item.oaAccount)
            // A userFrom of "2" shows 本币. Any other value, including null, shows 外汇.
            helper?.setText(R.id.tv_bsnsTp, if ("2" == item.userFrom) "本币" else "外汇")
            helper?.setText(R.id.post_trade_name, item.postTradeAccount)
            helper?.setText(R.id.post_trade_org, item.postTradeOrgName)

            helper?.addOnClickListener(R.id.unbind_auth)
        }
    }

}
