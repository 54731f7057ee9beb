/*
 * Response that adds a nullable list of association groups to BaseResponse.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import com.ixbebex.ZHChat.model.BaseResponse

data class OrgProAssociationGroupResponse(
    var groups: List<OrgProAssociationGroup>?
) : BaseResponse()
