/*
 * Binds each PostTradeNotice to a row showing its title and push time. The push time is cut at the
 * first ".", so "10:15:00.123" is shown as "10:15:00". A value without a dot is shown unchanged.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.adapter

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model.PostTradeNotice

class PostTradeNoticeAdapter : BaseQuickAdapter<PostTradeNotice, BaseViewHolder>(R.layout.item_post_trade_notice_list) {

    override fun convert(helper: BaseViewHolder?, item: PostTradeNotice?) {
        if (item != null) {
            helper?.setText(R.id.notice_title, item.noticeTitle)
            var time = item.pushDate
            val index = time.indexOf(".")
            if (index != -1) {
                time = time.substring(0, index)
            }
            helper?.setText(R.id.notice_time, time)
        }
    }

}
