/*
 * Generic holder pairing a nullable size with a nullable list of T.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data

data class TotalLendingList<T>(
    var size: Int?,
    var list: List<T>?
)
