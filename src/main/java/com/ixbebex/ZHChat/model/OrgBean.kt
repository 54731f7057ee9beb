/*
 * Serializable pair of a nullable organization name and code, both mutable.
 */
package com.ixbebex.ZHChat.model

import java.io.Serializable

data class OrgBean(
    var orgName: String?,//单位机构名称
    var orgCode: String?//单位机构code
): Serializable
