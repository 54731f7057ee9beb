/*
 * Holds a trading account's institution code and full name for serialization; identity rests on
 * the code alone.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class PurchaseAccount(
    var traderAccountInstnCd: String,//交易账户机构代码
    var traderFullNm: String?//交易账户全称
) : Serializable {
    /**
     * Accounts with the same code but different names compare equal; null or other types are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is PurchaseAccount) {
            return other.traderAccountInstnCd == this.traderAccountInstnCd
        }
        return false
    }

    // Only the account code takes part, matching equals
    override fun hashCode(): Int {
        return traderAccountInstnCd.hashCode()
    }


}
