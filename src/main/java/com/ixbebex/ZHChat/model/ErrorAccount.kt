/*
 * Serializable; errorCode is read-only after construction, while account and errorMsg stay
 * mutable.
 */
package com.ixbebex.ZHChat.model

import java.io.Serializable

data class ErrorAccount(
    var account: String?,//账号
    val errorCode: String?,//错误码
    var errorMsg: String?//错误信息
): Serializable
