package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.model.BaseResponse

/**
 * totalListResponse  200返回  result
 */
data class ResultList<T>(
    var total: Int?,
    var result: List<T>?
) : BaseResponse()
