/*
 * Carries one notice with its status, timestamps and optional attached file details.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

/**
 * All eleven fields are required non-null strings with no defaults.
 */
data class PostTradeNotice(
    val operatorId: String,
    val createTime: String,
    val noticeId: String,
    val noticeTitle: String,
    val status: String,
    val content: String,
    val updateTime: String,
    val pushDate: String,
    val fileName:String,
    val filePath:String,
    val upstreamFileUploadFlag:String,
): Serializable
