package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.model.BaseResponse3

/**
 * totalListResponse  200返回2
 */
data class TotalList<T>(
    var total: Int?,
    var data: List<T>?
) : BaseResponse3()
