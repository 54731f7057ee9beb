/*
 * Response on top of BaseResponse3 adding unconfirmedOrder, lockAmount and isBondLimit, each a
 * nullable string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.model.BaseResponse3

data class UnSureOrderResponse(
    var unconfirmedOrder: String?,
    var lockAmount: String?,
    var isBondLimit: String?
) : BaseResponse3()
