package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * 划型日登记
 */
data class PostTradeWriteOffRegistration(
    var date: String?,
    var time: Long?,
    var isHoliday: String?,
    var isRegistrationDate: String?,
    var registrationFlag: String?
) : Serializable
