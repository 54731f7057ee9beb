/*
 * Makes a bond model usable as a BondDataItem, whose identity is bondID. It reports "bondID" and
 * "updateTime" as its key names. equals and hashCode are both based on bondID.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import android.text.TextUtils
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem
import java.io.Serializable

open class BondInfoModel : BaseBondInfoModel(), Serializable, BondDataItem {
    override fun uniqueKey(): String {
        return "bondID"
    }

    override fun timeKey(): String {
        return "updateTime"
    }

    /**
     * The !! throws NullPointerException when bondID is null.
     */
    override fun unique(): String {
        return bondID!!
    }

    override fun updateTime(): Any {
        return ""
    }

    var updateTime: String? = null

    /**
     * Compares bondID with the other model's bondID, or with unique() of any other BondDataItem.
     * Two null IDs count as equal under TextUtils.equals.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) return false

        if (obj is BondDataItem) {
            val other = if (obj is BondInfoModel) obj.bondID else obj.unique()
            return TextUtils.equals(other, bondID)
        }

        return false
    }

    /**
     * A null bondID hashes to 0, matching equals, which treats two null IDs as equal.
     */
    override fun hashCode(): Int {
        if (bondID != null) {
            return bondID.hashCode()
        }
        return 0
    }

}
