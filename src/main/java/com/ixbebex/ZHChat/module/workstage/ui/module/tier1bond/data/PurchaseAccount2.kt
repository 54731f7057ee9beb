/*
 * Serializable organization code and name, convertible to PurchaseAccount.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class PurchaseAccount2(
        var orgCode: String,
        var orgFullName: String?
) : Serializable{
        /**
         * orgCode becomes the account code; orgFullName, possibly null, becomes the name.
         */
        fun toPurchaseAccount():PurchaseAccount{
                return PurchaseAccount(orgCode,orgFullName)
        }
}
