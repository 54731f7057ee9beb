/*
 * Binds each InvestorMeeting into a card row: plain text fields, a status badge and a bordered
 * white card background. The badge label and color come from one statusType set for the whole
 * adapter, not from the meeting itself, so setStatusType must run before rows bind.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.graphics.Color
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorMeeting
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

/**
 * 持有人会议列表适配器
 */
class InvestorMeetingAdapter :
    BaseQuickAdapter<InvestorMeeting, BaseViewHolder>(R.layout.item_nafmii_investor_meeting_layout) {
    /**
     * Both this empty default and null fall into the else branch below.
     */
    private var statusType: String? = ""
    override fun convert(viewHolder: BaseViewHolder, meeting: InvestorMeeting?) {
        viewHolder.setText(R.id.bondName, meeting?.bondName)
        viewHolder.setText(R.id.issuerName, meeting?.issuerName)
        viewHolder.setText(R.id.trigger_matters, meeting?.triggerMatters)
        // This id comes from cn.bertsir.zbar's R class rather than the app's; date and time are
        // joined with one space.
        viewHolder.setText(cn.bertsir.zbar.R.id.time,
            meeting?.convokeDate + " " + meeting?.convokeTime)
        viewHolder.setText(R.id.convenor_name, meeting?.convenorNames)
        viewHolder.setText(R.id.contact, meeting?.contacts)
        viewHolder.setText(R.id.phone, meeting?.contactsPhone)
        viewHolder.setText(R.id.email, meeting?.contactsEmail)
        // Only "1" and "2" have their own labels; any other value, null included, gets the third
        // label.
        when (statusType) {
            "1" -> {
                viewHolder.setText(R.id.meeting_status, "召开通知")
                // Only the color differs between the three branches; the other arguments are
                // identical.
                ViewDrawableHelper.setStrokedBackground(viewHolder.getView(R.id.meeting_status),
                    0,
                    DensityUtil2.dpToPx(2f),
                    0,
                    Color.parseColor("#31B26A"))
            }

            "2" -> {
                viewHolder.setText(R.id.meeting_status, "变更通知")
                ViewDrawableHelper.setStrokedBackground(viewHolder.getView(R.id.meeting_status),
                    0,
                    DensityUtil2.dpToPx(2f),
                    0,
                    Color.parseColor("#CC9A1A"))
            }

            else -> {
                viewHolder.setText(R.id.meeting_status, "取消通知")
                ViewDrawableHelper.setStrokedBackground(viewHolder.getView(R.id.meeting_status),
                    0,
                    DensityUtil2.dpToPx(2f),
                    0,
                    Color.parseColor("#D14646"))
            }
        }
        // Runs for every row, whatever the status.
        ViewDrawableHelper.setStrokedBackground(
            viewHolder.getView(R.id.content_ll),
            DensityUtil2.dpToPx(0.5f),
            DensityUtil2.dpToPx(2f),
            Color.parseColor("#EBEBEB"),
            mContext.getResources().getColor(R.color.white)
        )
    }

    /**
     * Changing this later does not redraw rows already bound until the adapter is notified.
     */
    fun setStatusType(statusType: String?) {
        this.statusType = statusType
    }
}
