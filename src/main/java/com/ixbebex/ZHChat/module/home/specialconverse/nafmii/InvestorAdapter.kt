/*
 * Binds each investor notification to one row of a list built from the item_nafmii_investor_layout
 * layout. The base adapter calls convert once per row, which formats the update time, fills the
 * title and summary, sets a fixed avatar and name, and draws a stroked background behind the
 * content block.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii

import android.graphics.Color
import android.view.View

import cn.com.chinamoney.ideal.rmb.R

import com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model.InvestorNotify
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.utils.DateUtils
import com.ixbebex.ZHChat.utils.DensityUtil2
import com.ixbebex.ZHChat.utils.ViewDrawableHelper

class InvestorAdapter : BaseQuickAdapter<InvestorNotify?, BaseViewHolder>(
    R.layout.item_nafmii_investor_layout) {
    override fun convert(helper: BaseViewHolder, item: InvestorNotify?) {
        // A non-numeric updateTime throws here, so only the time text is cleared and the rest of
        // the row still binds.
        try {
            // A null item or null updateTime falls back to 0L, which is then formatted like any
            // other value.
            val time = if (item != null && item.updateTime != null) {
                // The string is parsed with toLong, so text such as "12a" throws
                // NumberFormatException and reaches the catch below.
                item.updateTime!!.toLong()
            } else 0L
            helper.setText(R.id.item_time, DateUtils.formatTime(time, DateUtils.timeFormat))
        } catch (e: Exception) {
            e.printStackTrace()
            helper.setText(R.id.item_time, "")
        }

        helper.setImageResource(R.id.item_icon, R.mipmap.icon_avatar_nafmii)
        helper.setText(R.id.item_name, R.string.nafmii_investor_name)
        // A null item still makes these calls, passing null for both title and summary.
        helper.setText(R.id.theme_tv, item?.title)
        helper.setText(R.id.summary_tv, item?.subtitle)
        val themeLayout = helper.getView<View>(R.id.content_ll)
        // Both sizes are converted from dp so they scale with screen density; the stroke colour is
        // fixed, while the fill comes from the white colour resource.
        ViewDrawableHelper.setStrokedBackground(themeLayout,
            DensityUtil2.dpToPx(0.5f), DensityUtil2.dpToPx(2f),
            Color.parseColor("#EBEBEB"),
            mContext.resources.getColor(R.color.white))
    }
}
