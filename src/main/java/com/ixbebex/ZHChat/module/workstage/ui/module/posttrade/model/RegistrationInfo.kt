/*
 * Plain Serializable record of one registration outcome: date, flag, failure reason and operation
 * status, all nullable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class RegistrationInfo(
    var date: String?,
    var registrationFlag: String?,
    var failReason: String?,
    var operationStatus: String?
) : Serializable
