/*
 * Wraps the meeting list of a response; two responses are equal when their lists match element by
 * element under InvestorNotify.equals, and two null lists also match.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import com.ixbebex.ZHChat.model.BaseResponse3

data class InvestorNotifyResponse(
    var meetingList: List<InvestorNotify>?
) : BaseResponse3() {
    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is InvestorNotifyResponse && meetingList == other.meetingList)
    }

    override fun hashCode(): Int {
        return meetingList?.hashCode() ?: 0
    }
}
