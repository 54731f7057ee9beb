/*
 * Response wrapping a nullable list of InvestorMeeting entries on top of BaseResponse3's fields.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import com.ixbebex.ZHChat.model.BaseResponse3

data class InvestorMeetingResponse(
        var meetingList: List<InvestorMeeting>?
) : BaseResponse3()
