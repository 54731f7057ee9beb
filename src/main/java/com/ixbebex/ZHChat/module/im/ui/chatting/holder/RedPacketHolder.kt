/*
 * Fills a red-packet message row from the JSON in the message's param1. The remark becomes the
 * cover text, falling back to a fixed blessing when it is empty, and the status field picks the
 * bubble style and the status label. The bubble then gets a view tag and click listeners.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder

import android.graphics.Color
import android.view.View
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag
import com.ixbebex.ZHChat.commonview.BubbleCornerView
import com.ixbebex.ZHChat.model.ChatMessage
import org.json.JSONObject

/**
 * 红包消息
 */
class RedPacketHolder(itemView: View) : ChattingBaseViewHolder(itemView) {

    fun showRedPacket(context: ChatAdapterHost, detail: ChatMessage, position: Int) {
        // Text that is not a JSON object makes this constructor throw JSONException.
        val data = JSONObject(detail.param1)
        val title = data.optString("remark")
        setText(R.id.chatting_red_packets_cover, if (title.isEmpty()) "交易平安，大吉大利" else title)
        val status = data.optString("status")
        val content = getView(R.id.chatting_red_packets_content) as BubbleCornerView
        // optString yields an empty string for a missing status, so an absent status gets the same
        // style as "0": an opaque bubble with the label hidden.
        if (status == "0" || status.isEmpty()) {
            content.strokeColor = Color.parseColor("#D2AA74")
            content.setFillColor(Color.parseColor("#D2AA74"))
            setVisible(R.id.chatting_red_packet_fish, true)
            setVisible(R.id.chatting_red_packets_status, false)
        } else {
            //展示领取状态
            setVisible(R.id.chatting_red_packets_status, true)
            when (status) {
                "1" -> setText(R.id.chatting_red_packets_status, "已领取")

                "2" -> setText(R.id.chatting_red_packets_status, "已被领完")

                "3" -> setText(R.id.chatting_red_packets_status, "已过期")
                else -> setText(R.id.chatting_red_packets_status, "")
            }
            // This is the same colour as the unclaimed case with an alpha byte of B3 in #AARRGGBB
            // form, which is about 70% opacity.
            content.strokeColor = Color.parseColor("#B3D2AA74")
            content.setFillColor(Color.parseColor("#B3D2AA74"))
            setVisible(R.id.chatting_red_packet_fish, true)
        }
        val viewTag = ChattingViewTag.create(detail, 14, position)
        getView<View>(R.id.chatting_red_packets_content)?.let {
            it.tag = viewTag
        }
        bindClickListeners(context, R.id.chatting_red_packets_content)
    }
}
