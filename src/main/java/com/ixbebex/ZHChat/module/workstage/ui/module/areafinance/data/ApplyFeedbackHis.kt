/*
 * Holds one serializable change-history record for a field. getBefore and getAfter return its old
 * and new values, rewriting settlement-speed codes as readable labels.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable

data class ApplyFeedbackHis(
    var srNoId: String?,
    var auditHisId: String?,
    var chngClmnNm: String?,
    var fldVlBfrUpd: String?,
    var fldVlAftrUpd: String?,
    var crtTm: String?,
    var chngClmn: String?,
    var operator: String?,
) : Serializable {
    /**
     * Converts to labels only when chngClmn is STLMNT_SPD_NM and the value is non-empty. Otherwise
     * the raw value is returned unchanged, including null.
     */
    fun getAfter():String?{
        return if (chngClmn == "STLMNT_SPD_NM") {
            if (fldVlAftrUpd?.isNotEmpty() == true) {
                showStlmntSpdNm(fldVlAftrUpd)
            }else fldVlAftrUpd
        } else fldVlAftrUpd
    }

    /**
     * Same rule as getAfter, applied to the pre-update value.
     */
    fun getBefore():String?{
        return if (chngClmn == "STLMNT_SPD_NM") {
            if (fldVlBfrUpd?.isNotEmpty() == true) {
                showStlmntSpdNm(fldVlBfrUpd)
            }else fldVlBfrUpd
        } else fldVlBfrUpd
    }

    /**
     * Turns comma-separated settlement speed codes ("0", "1") into "T+0" / "T+1" labels.
     */
    fun showStlmntSpdNm(value: String?): String {
        val sb = StringBuffer()
        if (value == null) {
            return ""
        }
        value.split(",").forEachIndexed { index, s ->
            when (s) {
                "0" -> sb.append("T+0")
                "1" -> sb.append("T+1")
            }
            // Codes other than 0 and 1 append nothing. A comma goes only before later elements and
            // only once text exists, so "1,0" gives "T+1,T+0" while "2,1" gives "T+1".
            if (index != value.split(",").size - 1) if (sb.isNotEmpty()) sb.append(",")
        }
        return sb.toString()
    }

}
