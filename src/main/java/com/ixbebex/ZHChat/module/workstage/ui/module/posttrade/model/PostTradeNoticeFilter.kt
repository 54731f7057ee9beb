/*
 * Holds mutable notice search criteria: a title and a time range.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.posttrade.model

import java.io.Serializable

data class PostTradeNoticeFilter(
    var noticeTitle: String? =null,
    var endTime: String? = null,
    var startTime: String? = null,
): Serializable{

    /**
     * Puts all three fields back to their null constructor defaults in place.
     */
    fun reset(){
        noticeTitle=null
        endTime = null
        startTime = null
    }
}
