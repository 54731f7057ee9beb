/*
 * Wraps a repo quote header, its detail rows and a multiple string in a BaseResponse; each may be
 * null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.model.BaseResponse

data class FundingOfferDetail(
    var repoQuote: RepoQuote?,
    var repoquoteDtls: List<RepoQuoteItemBean>?,
    var multiple: String?
) : BaseResponse()
