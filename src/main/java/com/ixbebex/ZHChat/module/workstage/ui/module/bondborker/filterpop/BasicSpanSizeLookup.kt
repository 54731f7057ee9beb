/*
 * Supplies a GridLayoutManager with span sizes chosen only by adapter position, never by item
 * content.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterpop

import androidx.recyclerview.widget.GridLayoutManager

//前三个item占4格，其余item占6格
class BasicSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position < 3) {
            4
        } else 6
    }
}
