/*
 * Wraps a year for spinner lists but describes the year after it, so a year Y is shown as Y+1.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

/**
 * description：下一年份选项
 *
 */
class NextYearOptionItem(private val year: Int) : PopItemDescribable {
    override fun getPopItemDes(): String {
        return (year + 1).toString()
    }
}
