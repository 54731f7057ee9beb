/*
 * Serializable record tying a group id to a market member code. Equality and hashing are narrowed
 * to those two fields, so sets and maps treat entries that differ only in id or setInstnCd as
 * duplicates.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model

import java.io.Serializable

data class BondMarketPrivateGroup(
        var id // 标志
        : String?, var groupId // 组id
        : String?,
        var mktInstnCd // 市场会员号
        : String?, var setInstnCd: String?
) : Serializable {

    // 只比较组id和市场会员号
    override fun equals(o: Any?): Boolean {
        if (o is BondMarketPrivateGroup) {
            val group = o
            return group.groupId == groupId && group.mktInstnCd == mktInstnCd
        }
        return false
    }

    override fun hashCode(): Int {
        // Mirrors equals: only these two fields feed the hash, with null counting as 0, so equal
        // groups hash alike.
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + if (mktInstnCd != null) mktInstnCd.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return ("BondMarketPrivateGroup(id=" + id + ", groupId=" + groupId + ", mktInstnCd=" + mktInstnCd
                + ", setInstnCd=" + setInstnCd + ")")
    }
}
