/*
 * A serializable group of issuance models under one id, where both fields may be null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class IssueGrpModel(
    var issueGrpId: String?,
    var issueList: List<IssuanceModel>?,
) : Serializable
