/*
 * Serializable wrapper around a single non-null tabType integer.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data

import java.io.Serializable

data class TierIssueResultAction (
    var tabType:Int
): Serializable
