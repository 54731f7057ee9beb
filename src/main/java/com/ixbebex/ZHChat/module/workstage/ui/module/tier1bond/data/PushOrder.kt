/*
 * Serializable push payload in which every field, including the Int pushType, may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class PushOrder (
    var issueStartDate: String?,
    var ncdsOrderNo: String?,
    var pushType: Int?
    ): Serializable
