/*
 * Serializable record for one investor notice entry; equals treats two entries as equal whenever
 * their updateTime matches, and hashCode is derived from id, zero when id is null.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import java.io.Serializable

// 投资者通知 item
data class InvestorNotify(
    var meetingIds: List<String>?,
    var title: String?,
    var subtitle: String?,
    var updateTime: String?,
    var id: String?,
    var discTypeFt: String?,
    var flowStatus: String?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val o = other as InvestorNotify?
        return o?.updateTime == updateTime
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
