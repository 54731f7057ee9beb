/*
 * A serializable pair of a nullable avatar value and a non-null account.
 */
package com.ixbebex.ZHChat.module.home.groupview.data

import java.io.Serializable

data class AvatarData(var avatar: String?, var account: String) : Serializable
