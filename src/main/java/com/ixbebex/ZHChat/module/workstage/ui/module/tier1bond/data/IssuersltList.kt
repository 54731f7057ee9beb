/*
 * Carries a non-null list of IssueGrpModel items within a BaseResponse3 response.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import com.ixbebex.ZHChat.model.BaseResponse3

data class IssuersltList(
    var issuersltList: List<IssueGrpModel>,
) : BaseResponse3()
