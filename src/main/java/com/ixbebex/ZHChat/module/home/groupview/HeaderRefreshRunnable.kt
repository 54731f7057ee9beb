/*
 * Runnable that asks an ExpandableCeilingRecyclerView to refresh its ceiling header when run after
 * posting.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.module.workstage.recycler.ExpandableCeilingRecyclerView

internal class HeaderRefreshRunnable(private val view: ExpandableCeilingRecyclerView) : Runnable {
    override fun run() {
        view.refreshOverHeader(view)
    }
}
