/*
 * Holds one managed user's identity, contact and organisation details as a Serializable value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * Only adminType is mutable; every other field is fixed at construction.
 */
data class PostTradeOrgManageUser(var adminType: String,
                                  val userFrom: String,
                                  val iDealUserId: String,
                                  val oaAccount: String,
                                  val userName: String,
                                  val phone:String,
                                  val mail:String,
                                  val orgName:String,
                                  val postTradeAccount:String) : Serializable
