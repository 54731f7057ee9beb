/*
 * Order details as a CdrInfo subtype: status codes, volumes, codes and purchase accounts, all of
 * which may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

data class CdrOrderInfo(
    var orderStatus: Int?,
    var purchaseVolume: String?,
    var purchaseCode: String?,
    var tbsStatus: Int?,
    var purchaseAccounts: MutableList<PurchaseAccount2>?,
    var ncdsOrderNo: String?,
    var actualPurchaseVolume: String?,
) : CdrInfo()
