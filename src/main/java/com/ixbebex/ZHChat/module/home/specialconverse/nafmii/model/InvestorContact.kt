package com.ixbebex.ZHChat.module.home.specialconverse.nafmii.model

import java.io.Serializable

/**
 * 投资人联系方式
 */
data class InvestorContact(
        var orgName: String?,
        var orgCode: String?,
        var userName: String?,
        var phone: String?,
        var tel: String?,
        var email: String?
): Serializable
