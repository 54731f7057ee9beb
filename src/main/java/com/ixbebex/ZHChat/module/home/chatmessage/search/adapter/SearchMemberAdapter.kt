/*
 * Binds member search results. Each row shows an avatar and role badge, the nickname with its
 * matched range coloured, and the organisation name with its matched range coloured. highlightText
 * builds the coloured text for both fields, creating the colour span on first use and reusing it
 * for later rows.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.model.search.SearchGroupBean
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.BadgeUtils
import com.ixbebex.ZHChat.utils.ImageLoadHelper

class SearchMemberAdapter :
    BaseQuickAdapter<SearchGroupBean, BaseViewHolder>(R.layout.item_search_chat_member) {
    /**
     * This is created lazily because mContext is needed to read the colour.
     */
    private var highlightSpan: ForegroundColorSpan? = null

    /**
     * 高亮文字
     * 高亮[start, end)位置的文字
     */
    private fun highlightText(str: String?, start: Int, end: Int): SpannableStringBuilder {
        str?.let {
            val resultBuilder = SpannableStringBuilder(it)
            // The span is added only when end is positive and within the text. For example, "Li
            // Wei" (length 6) with start 0 and end 2 colours "Li", while end 7 leaves the text
            // plain.
            if (end > 0 && resultBuilder.length >= end) {
                if (highlightSpan == null) {
                    //通过ForegroundColorSpan实现字体的颜色改变
                    //采用 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE 则在插入的两端都不会进行后续拓展
                    val color: Int = mContext.resources.getColor(R.color.ytx_color_normal)
                    highlightSpan = ForegroundColorSpan(color)
                }
                resultBuilder.setSpan(
                    highlightSpan,
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            return resultBuilder
        }?: run {
            // A null string becomes empty text.
            return SpannableStringBuilder("")
        }
    }

    override fun convert(helper: BaseViewHolder?, bean: SearchGroupBean?) {
        bean?.let {
            it.userInfo?.let { userInfo ->
                if (userInfo.identifier == null && userInfo.nickName == "全部成员") {
                    helper?.setImageResource(R.id.iv_header, R.mipmap.icon_default_50)
                    helper?.setImageDrawable(R.id.user_role, null)
                } else {
                    ImageLoadHelper.loadAvatarPrefixed(mContext, userInfo.avatar, helper?.getView<ImageView>(R.id.iv_header))

                    val drawable = BadgeUtils.getVerifiedBadgeDrawable(mContext,userInfo.role)
                    helper?.setImageDrawable(R.id.user_role, drawable)
                    // The badge view is hidden when the role gives no drawable.
                    helper?.setVisible(R.id.user_role, drawable != null)
                }

                helper?.setText(
                    R.id.tv_name, highlightText(
                        userInfo.nickName,
                        it.start,
                        it.end
                    )
                )

                val organizationBean = it.organizationBean
                if (organizationBean != null) {
                    helper?.setText(
                        R.id.user_org_name,
                        highlightText(organizationBean.nameAddAt, it.orgStart + 1, it.orgEnd + 1)
                    )
                } else {
                    // This is cleared explicitly so that a recycled view does not keep another
                    // member's organisation.
                    helper?.setText(R.id.user_org_name, "")
                }
            }

        }
    }

}
