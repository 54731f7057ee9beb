/*
 * Response wrapping a single nullable InvestorContact on top of BaseResponse3's fields.
 */
package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import com.ixbebex.ZHChat.model.BaseResponse3

data class InvestorContactResponse(
        var contact: InvestorContact?
) : BaseResponse3()
