package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * 试算核对页列表数据
 */
data class PostTradeTrialVerifyBean(
    var id: String?,
    var cpInstnCode: String?,
    var cpInstnName: String?,
    var calculateDate: String?,
    var beginDate: String?,
    var threshold: String?,
    var thresholdAmount: String?,
    var initPrepaidAmount: String?,
    var variationPrepaidAmount: String?,
    var payableInitAmount: String?,
    var payableVariationAmount: String?
) : Serializable
