package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

/**
 * Holds a nullable list of detail rows with a nullable count.
 */
data class FundingOfferLendingResponse(
        var size: Int?,
        var list: MutableList<FundingOfferLendingDetail>?
)
