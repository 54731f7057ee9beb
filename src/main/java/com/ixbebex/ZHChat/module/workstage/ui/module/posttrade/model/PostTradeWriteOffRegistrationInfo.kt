/*
 * Plain data holder of six nullable, mutable strings naming an institution and a user; implements
 * Serializable.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class PostTradeWriteOffRegistrationInfo(
    var instnCd: String?,
    var instnCnFullNm: String?,
    var userId: String?,
    var userFrom: String?,
    var loginName: String?,
    var nickName: String?
) : Serializable
