/*
 * Wraps a year so that a spinner list shows that year unchanged as its description.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.PopItemDescribable

/**
 * description：当前年份选项
 *
 */
class YearOptionItem(private val year: Int) : PopItemDescribable {
    override fun getPopItemDes(): String {
        return year.toString()
    }
}
