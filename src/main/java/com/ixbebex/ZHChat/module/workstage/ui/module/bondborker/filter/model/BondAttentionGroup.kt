/*
 * A serializable record of one followed bond: its codes, its short name and its attId.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model

import java.io.Serializable

data class BondAttentionGroup(
    val bondCode: String,
    val bondShortName: String,
    val showCode: String,
    val attId: String
) : Serializable
