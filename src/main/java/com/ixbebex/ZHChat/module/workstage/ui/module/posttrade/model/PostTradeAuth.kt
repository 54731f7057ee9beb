/*
 * Holds one user's post-trade permission settings as plain strings, one per capability, and is
 * Serializable so it can be passed whole.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * All seven fields are required non-null strings with no defaults.
 */
data class PostTradeAuth(
    /**
     * 管理员类型
     */
    val adminType:String,
    /**
     * 绑定权限
     */
    val bindPostTrade:String,
    /**
     * 成交确认权限
     */
    val tradeConfirm:String,
    /**
     * 加急申请审核
     */
    val urgentApply:String,
    /**
     * 核销申请审核
     */
    val writeOffApply:String,
    val writeOffRegistration:String,
    val trialVerify:String
) : Serializable
