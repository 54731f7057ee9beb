/*
 * Serializable data carrier for a push record; operationType and dpstRdshwCd must be non-null,
 * while issueStartDate and status may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class PushCdr(
    var operationType: String,
    var dpstRdshwCd: String,
    var issueStartDate: String?,
    var status: String?
    ): Serializable
