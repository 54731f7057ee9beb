/*
 * Handles the meeting list response for InvestorDetailFragment. An empty result hides the content
 * and shows the empty view; otherwise the list goes to the adapter and an introduction paragraph
 * is built, its wording chosen by the notification's subtitle and flowStatus. The site address
 * inside that text is made clickable and opens InvestorWebFragment in the fragment's container.
 * The callback writes directly to the fragment's internal fields, so initViews must have assigned
 * them first.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.ixbebex.ZHChat.api.ApiSubscriber
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorMeeting
import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorMeetingResponse
import com.ixbebex.ZHChat.web.args.WebPageBuilder

internal class MeetingListCallback(
    private val fragment: InvestorDetailFragment,
    requestTag: String?
) : ApiSubscriber<InvestorMeetingResponse?>(requestTag) {
    public override fun onSuccess(response: InvestorMeetingResponse?) {
        // A null response, a null list or an empty list all count as empty; the size and isEmpty
        // checks test the same thing.
        if (null == response || null == response.meetingList || (response.meetingList!!.size == 0)
            || response.meetingList!!.isEmpty()
        ) {
            fragment.contentView.setVisibility(View.GONE)
            fragment.emptyView.setVisibility(View.VISIBLE)
            return
        }
        val datas: List<InvestorMeeting>? = response.meetingList
        fragment.adapter.setNewData(datas)
        if (datas != null) {
            var info = ""
            // Split on the full-width comma; for a subtitle "A，B，C" the text uses "A，B" and drops
            // every part after the second.
            val subStrs: List<String>? = fragment.meetingInfo?.subtitle?.split("，")
            if (subStrs != null && subStrs.size >= 2) {
                var temp = "，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看公告。具体信息如下："
                // Statuses "1" and "2" share one sentence; any other value, null included, uses
                // the general one.
                when (fragment.meetingInfo?.flowStatus) {
                    "1" -> {
                        // 将召开持有人会议
                        temp =
                            "，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看召开公告、参会、表决。具体召集信息如下："
                    }

                    "2" -> {
                        // 变更通知
                        temp =
                            "，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看召开公告、参会、表决。具体召集信息如下："
                    }

                    else -> {
                        // 取消通知
                        temp =
                            "，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看公告。具体信息如下："
                    }
                }
                info = subStrs[0] + "，" + subStrs[1] + temp
            } else {
                // Used when the subtitle is missing or has fewer than two parts; with three
                // meetings, for example, the first bond name gets "等" appended.
                var bondName = datas[0].bondName
                if (datas.size > 1) {
                    bondName = datas[0].bondName + "等"
                }
                var temp =
                    "，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看公告。具体信息如下："
                when (fragment.meetingInfo?.flowStatus) {
                    "1" -> {
                        // 将召开持有人会议
                        temp =
                            "将召开持有人会议，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看召开公告、参会、表决。具体召集信息如下："
                    }

                    "2" -> {
                        // 变更通知
                        temp =
                            "持有人会议变更，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看召开公告、参会、表决。具体召集信息如下："
                    }

                    else -> {
                        // 取消通知
                        temp =
                            "持有人会议取消，持有人可登陆存续期服务系统（https://cxqfw.cfae.cn/）查看公告。具体信息如下："
                    }
                }
                info = String.format("近期，%s债券%s",
                    bondName,
                    temp)
            }
            val finalInfo: String = String.format("全国银行间债券市场参与者：\n\u3000\u3000%s", info)
            // Every branch above puts the site address into the text, so indexOf finds it; the
            // span end adds 22, the length of that address, and must change if the address does.
            val index = finalInfo.indexOf("https://cxqfw.cfae.cn/")
            val spannableBuilder: SpannableStringBuilder = SpannableStringBuilder(finalInfo)
            spannableBuilder.setSpan(
                LinkClickSpan("https://cxqfw.cfae.cn/", this, datas),
                index,
                index + 22,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            fragment.meetingIntroduce.setText(spannableBuilder)
            // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
            fragment.meetingIntroduce.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }

    public override fun onError(errorMsg: String) {
    }

    class LinkClickSpan(
        private val url: String,
        private val callback: MeetingListCallback,
        meetings: List<InvestorMeeting?>?
    ) :
        ClickableSpan() {
        /**
         * Builds a web fragment for the address, shows it in the detail fragment's container, and
         * calls loadWebUrl 100 ms later through a post on meetingIntroduce rather than at once.
         */
        override fun onClick(widget: View) {
            val webFragment: InvestorWebFragment = InvestorWebFragment()
            val pageBuilder = WebPageBuilder()
            pageBuilder.setContext(callback.fragment.requireContext())
            pageBuilder.setWebUrl(url)
            pageBuilder.applyTo(webFragment)
            callback.fragment.showContentAtContainer(webFragment)
            callback.fragment.meetingIntroduce.postDelayed({ webFragment.loadWebUrl(url) }, 100)
        }

        override fun updateDrawState(ds: TextPaint) {
            //指定点击字体颜色
            ds.setColor(Color.parseColor("#1890FF"))
            ds.setUnderlineText(false) //去除下划线
        }
    }
}
