/*
 * Runnable, posted to the list, that refreshes the ceiling header once the current layout pass
 * finishes.
 */
package com.ixbebex.ZHChat.module.home.groupview

import com.ixbebex.ZHChat.module.workstage.recycler.ExpandableCeilingRecyclerView

internal class HeaderRefreshTask(private val view: ExpandableCeilingRecyclerView) : Runnable {
    override fun run() {
        view.refreshOverHeader(view)
    }
}
