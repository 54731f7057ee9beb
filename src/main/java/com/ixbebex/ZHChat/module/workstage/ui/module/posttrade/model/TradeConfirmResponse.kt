/*
 * Serializable response that sorts TradeConfirmInfo records into fail, other and success lists,
 * plus prdctCd; any list may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class TradeConfirmResponse(
    var failData: List<TradeConfirmInfo>?,
    var otherData: List<TradeConfirmInfo>?,
    var successData: List<TradeConfirmInfo>?,
    var prdctCd: String?
    ) : Serializable
