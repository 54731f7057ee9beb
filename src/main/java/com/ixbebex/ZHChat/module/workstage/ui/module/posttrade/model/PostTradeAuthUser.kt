/*
 * Describes a user linked to a post-trade account and organisation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * Every field defaults to an empty string, so it can be built with no arguments; only iDealUserId
 * can be reassigned afterwards.
 */
data class PostTradeAuthUser(
    var iDealUserId:String="",
    val oaAccount:String="",
    val userFrom:String="",
    val userName:String="",
    val postTradeAccount:String="",
    val postTradeOrgCode:String="",
    val postTradeOrgName:String="",
):Serializable
