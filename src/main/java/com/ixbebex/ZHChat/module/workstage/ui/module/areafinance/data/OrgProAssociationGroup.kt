/*
 * Pairs a group id with an organisation name and code, all nullable, in a Serializable holder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable

data class OrgProAssociationGroup(
    var groupId: String?,
    var orgName: String?,
    var orgCode: String?
) : Serializable
