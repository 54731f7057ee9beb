/*
 * Sorts registration records into fail, other and success lists next to two code strings; each
 * list may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class RegistrationResponse(
    var failData: List<RegistrationInfo>?,
    var otherData: List<RegistrationInfo>?,
    var successData: List<RegistrationInfo>?,
    var productCode: String?,
    var cfetsInstnCd: String?
) : Serializable
