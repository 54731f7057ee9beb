/*
 * Serializable user record; userFrom is a non-null Int, while the other fields are nullable
 * strings.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class UserAdmin(
        var iDealUserId: String?,
        var oaAccount: String?,
        var userName: String?,
        var userFrom: Int
) : Serializable
