/*
 * Fills one red-packet record row per item: avatar, user name, organization prefixed with "@",
 * integral with an i豆 suffix, the reformatted update time, and a best-packet marker.
 */
package com.ixbebex.ZHChat.module.home.appel.redpackets

import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.appel.redpackets.model.RedPacketRecordInfo
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper

class RedPacketRecordAdapter : BaseQuickAdapter<RedPacketRecordInfo, BaseViewHolder>(R.layout.item_red_packet_record) {

    override fun convert(helper: BaseViewHolder?, item: RedPacketRecordInfo?) {
        ImageLoadHelper.loadAvatarPrefixed(mContext, item?.picUrl, helper?.getView<ImageView>(R.id.iv_header))
        helper?.setText(R.id.tv_name, item?.userName)
        helper?.setText(R.id.user_org_name, "@" + item?.orgName)
        // For an integral of 50 the label reads "50 i豆".
        helper?.setText(R.id.red_packet_point, "${item?.integral} i豆")
        // updateTime ("yyyy-MM-dd HH:mm...") is shown again as month-day and time only, so the
        // year is dropped.
        val updateTime = DateUtils.DATE_TIME_FORMAT.parse(item?.updateTime)
        helper?.setText(R.id.red_packet_record_time, DateUtils.formatDate(updateTime, "MM-dd HH:mm"))
        // The marker shows only when isBest is exactly "1"; a null item or value hides it.
        helper?.setVisible(R.id.red_packet_optimum, "1" == item?.isBest)
    }

}
