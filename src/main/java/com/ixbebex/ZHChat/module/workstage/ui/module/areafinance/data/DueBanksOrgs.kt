/*
 * A serializable quote row for one organisation inside a DueBanks group, with every field a
 * nullable string.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

import java.io.Serializable

data class DueBanksOrgs(
    var quoteId: String?,
    var groupId: String?,
    var orgName: String?,
    var rate: String?,
    var subscription: String?,
    var prcChngF: String?
) : Serializable
