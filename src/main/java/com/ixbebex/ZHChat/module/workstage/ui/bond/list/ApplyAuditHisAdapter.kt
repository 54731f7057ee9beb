/*
 * Binds one audit-history row: the state code picks an icon, a label and a text colour, the
 * creation time is formatted, the organisation is appended to the operator name after "@", and the
 * detail line shows either a return reason or a list of field changes. State "9" is the only state
 * that reads content, and every other state reads feedbackHisList. A code other than 0, 1, 2, 3 or
 * 9 leaves the icon, label and colour untouched, so a recycled row keeps the previous row's values
 * there.
 */
package com.ixbebex.ZHChat.module.workstage.ui.bond.list

import android.graphics.Color
import cn.com.chinamoney.ideal.rmb.R
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder
import com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data.ApplyAuditHis
import com.ixbebex.ZHChat.utils.DateUtils

class ApplyAuditHisAdapter : BaseQuickAdapter<ApplyAuditHis, BaseViewHolder>(R.layout.item_aplly_info_audit_his_list_layout) {

    override fun convert(helper: BaseViewHolder, item: ApplyAuditHis) {
        when (item.state) {
            "0" -> {
                helper.setImageResource(R.id.state, R.mipmap.icon_apply_audit_his_green)
                helper.setText(R.id.tv_state, "提交意向")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#1F9DAA"))
            }

            "1" -> {
                helper.setImageResource(R.id.state, R.mipmap.icon_apply_audit_his_grey)
                helper.setText(R.id.tv_state, "撤销意向")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#A5A5A5"))
            }

            "2" -> {
                helper.setImageResource(R.id.state, R.mipmap.icon_apply_audit_his_blue)
                helper.setText(R.id.tv_state, "受理意向")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#5092DF"))
            }

            "3" -> {
                helper.setImageResource(R.id.state, R.mipmap.icon_apply_audit_his_purple)
                helper.setText(R.id.tv_state, "反馈意向")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#E254E3"))
            }

            "9" -> {
                helper.setImageResource(R.id.state, R.mipmap.icon_apply_audit_his_red)
                helper.setText(R.id.tv_state, "退回意向")
                helper.setTextColor(R.id.tv_state, Color.parseColor("#E85A5A"))
            }
        }
        // A null crtTm also leaves tv_update_time untouched, so a recycled row keeps showing the
        // previous row's time.
        item.crtTm?.also {
            helper.setText(R.id.tv_update_time, DateUtils.formatTime(it.time, "yyyy-MM-dd HH:mm:ss"))
        }
        // For example, orgName "X" with operatorName "Y" gives "Y@X", while a null or empty
        // orgName gives the operator name alone with no "@".
        var user = item.orgName
        if (!user.isNullOrEmpty()) {
            user = "@$user"
        }
        if (user.isNullOrEmpty()) {
            helper.setText(R.id.tv_user_name, item.operatorName)
        } else {
            helper.setText(R.id.tv_user_name, item.operatorName + user)
        }
        // A return with no content clears the line instead of showing the prefix with nothing
        // after it.
        if (item.state == "9") {
            if (item.content.isNullOrEmpty()) {
                helper.setText(R.id.tv_audit_his, "")
            } else {
                helper.setText(R.id.tv_audit_his, "退回原因：${item.content}")
            }
        } else {
            // A null feedbackHisList leaves tv_audit_his empty.
            helper.setText(R.id.tv_audit_his, "")
            // Each entry is classified by its before and after values. A null before with a
            // non-empty after is an addition, a non-empty before with a null after is a deletion,
            // and both non-empty is a modification. Any other pair writes nothing, for example an
            // empty string on either side, or both values null.
            item.feedbackHisList?.also {
                val sbb = StringBuilder()
                it.forEachIndexed { index, entry ->
                    if (entry.fldVlBfrUpd == null && !entry.fldVlAftrUpd.isNullOrEmpty()) {
                        sbb.append("新增").apply {
                            append(entry.chngClmnNm).append("：").append(entry.getAfter())
                        }
                        // Separators follow the list index rather than the lines actually written:
                        // with three entries where only the last is skipped, the text ends in a
                        // newline.
                        if (index != it.size - 1) {
                            sbb.append("\n")
                        }
                    } else if (!entry.fldVlBfrUpd.isNullOrEmpty() && entry.fldVlAftrUpd == null) {
                        sbb.append("删除").apply {
                            append(entry.chngClmnNm).append("：").append(entry.getBefore())
                        }
                        if (index != it.size - 1) {
                            sbb.append("\n")
                        }
                    } else if (!entry.fldVlBfrUpd.isNullOrEmpty() && !entry.fldVlAftrUpd.isNullOrEmpty()) {
                        sbb.append(entry.chngClmnNm).apply {
                            append("：").append(entry.getBefore()).append("修改为").append(entry.getAfter())
                        }
                        if (index != it.size - 1) {
                            sbb.append("\n")
                        }
                    }
                }
                helper.setText(R.id.tv_audit_his, sbb.toString())
            }
        }
    }
}
